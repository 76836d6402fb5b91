/*
 * Stand-in replacement for the unavailable ksoap2 library, written from the app's callers
 * (SoapHelper, CrashHandler). Only the members they call exist.
 */
package org.ksoap2;

import java.io.IOException;

/**
 * A SOAP Fault in a reply, thrown by the transport's call.
 */
public class SoapFault extends IOException {

	private static final long serialVersionUID = 1L;

	public final String faultcode;

	public final String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		// getMessage here gives both code and string, while ksoap2's SoapFault returns faultstring
		// alone from getMessage.
		super("SOAP Fault " + faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
