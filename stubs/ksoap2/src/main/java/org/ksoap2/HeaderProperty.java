/*
 * Stand-in replacement for the unavailable ksoap2 library, written from the app's callers
 * (SoapHelper, CrashHandler). Only the members they call exist.
 */
package org.ksoap2;

/**
 * One HTTP request header that the transport sends with the SOAP request.
 */
public class HeaderProperty {

	private final String key;

	private final String value;

	public HeaderProperty(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
