/*
 * Stand-in replacement for the unavailable ksoap2 library, written from the app's callers
 * (SoapHelper, CrashHandler). Only the members they call exist.
 */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SOAP 1.1 envelope. It writes the Envelope and Body around bodyOut and reads a reply's Body
 * back; subclasses write and read the Body content itself.
 */
public abstract class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** The first element of the reply's Body, as read by the subclass. */
	public Object bodyIn;

	/** What the request's Body holds. */
	public Object bodyOut;

	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** Writes the whole request document, starting with xmlVersionTag when it is not null. */
	public String write(String xmlVersionTag) {
		StringBuilder sb = new StringBuilder();
		if (xmlVersionTag != null) {
			sb.append(xmlVersionTag);
		}
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:xsi=\"").append(XSI)
				.append("\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
		writeBody(sb);
		sb.append("</soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/** Writes bodyOut inside the Body. */
	protected abstract void writeBody(StringBuilder sb);

	/**
	 * Reads a reply document and hands the first element of its Body to readBody. A SOAP Fault
	 * throws SoapFault; a reply that is not a SOAP envelope throws IOException.
	 */
	public void parse(InputStream in) throws IOException {
		bodyIn = null;
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setCoalescing(true);
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception e) {
				// The parser may not know the feature; SOAP replies carry no DTD anyway.
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Reports parse errors by the exception only, not also on stderr.
			builder.setErrorHandler(new DefaultHandler());
			doc = builder.parse(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP reply: " + e.getMessage(), e);
		}
		Element envelope = doc.getDocumentElement();
		if (!"Envelope".equals(envelope.getLocalName())) {
			throw new IOException("Not a SOAP envelope: " + envelope.getNodeName());
		}
		Element body = firstChild(envelope, "Body");
		if (body == null) {
			throw new IOException("SOAP envelope without Body");
		}
		Element first = firstChild(body, null);
		// A Fault is thrown from here, so the transport's call throws it; ksoap2 instead keeps the
		// Fault in bodyIn as a SoapFault and throws it only when getResponse is called.
		if (first != null && "Fault".equals(first.getLocalName()) && ENV.equals(first.getNamespaceURI())) {
			Element code = firstChild(first, "faultcode");
			Element string = firstChild(first, "faultstring");
			throw new SoapFault(code == null ? "" : code.getTextContent().trim(),
					string == null ? "" : string.getTextContent().trim());
		}
		if (first != null) {
			readBody(first);
		}
	}

	/** Reads the first element of the reply's Body into bodyIn. */
	protected abstract void readBody(Element first);

	/** The first element child with the given local name, or the first element child if name is null. */
	protected static Element firstChild(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	/**
	 * Appends text with the XML specials escaped. Carriage returns are kept as character
	 * references; other control characters that XML 1.0 forbids are dropped.
	 */
	protected static void escape(StringBuilder sb, String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\r': sb.append("&#13;"); break;
			default:
				if (c >= 0x20 || c == '\t' || c == '\n') {
					if (c != 0xFFFE && c != 0xFFFF) {
						sb.append(c);
					}
				}
			}
		}
	}
}
