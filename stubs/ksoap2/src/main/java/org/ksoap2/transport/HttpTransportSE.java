/*
 * Stand-in replacement for the unavailable ksoap2 library, written from the app's callers
 * (SoapHelper, CrashHandler). Only the members they call exist.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/**
 * SOAP 1.1 over HTTP with HttpURLConnection: POSTs the envelope to the URL and reads the reply
 * into the envelope. A reply other than 200 throws IOException (naming the Fault if the reply
 * holds one); a SOAP Fault in a 200 reply throws SoapFault.
 */
public class HttpTransportSE {

	private static final int TIMEOUT_MILLIS = 20000;

	private final String url;

	private String xmlVersionTag;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** The XML declaration written before the envelope; none when not set. */
	public void setXmlVersionTag(String tag) {
		xmlVersionTag = tag;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		call(soapAction, envelope, null);
	}

	public void call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers) throws IOException {
		byte[] request = envelope.write(xmlVersionTag).getBytes(StandardCharsets.UTF_8);
		envelope.bodyIn = null;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT_MILLIS);
			conn.setReadTimeout(TIMEOUT_MILLIS);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// With a null soapAction no SOAPAction header is sent here, while ksoap2 sends an
			// empty quoted action instead.
			if (soapAction != null) {
				conn.setRequestProperty("SOAPAction", soapAction.startsWith("\"") ? soapAction : "\"" + soapAction + "\"");
			}
			if (headers != null) {
				for (HeaderProperty header : headers) {
					if (header.getKey() != null && header.getValue() != null) {
						conn.setRequestProperty(header.getKey(), header.getValue());
					}
				}
			}
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(request);
			} finally {
				out.close();
			}
			int status = conn.getResponseCode();
			byte[] reply = readAll(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
			if (status != HttpURLConnection.HTTP_OK) {
				String message = "HTTP " + status + " from " + url;
				try {
					envelope.parse(new ByteArrayInputStream(reply));
				} catch (SoapFault fault) {
					// A Fault in the error reply says more than the status line.
					message = message + ": " + fault.getMessage();
				} catch (IOException notSoap) {
					// The error reply is not a SOAP envelope; the status line is all there is.
				}
				envelope.bodyIn = null;
				throw new IOException(message);
			}
			envelope.parse(new ByteArrayInputStream(reply));
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		if (in == null) {
			return buffer.toByteArray();
		}
		try {
			byte[] chunk = new byte[8192];
			for (int n; (n = in.read(chunk)) != -1; ) {
				buffer.write(chunk, 0, n);
			}
		} finally {
			in.close();
		}
		return buffer.toByteArray();
	}
}
