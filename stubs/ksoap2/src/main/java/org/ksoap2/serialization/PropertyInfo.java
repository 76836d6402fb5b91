/*
 * Stand-in replacement for the unavailable ksoap2 library, written from the app's callers
 * (SoapHelper, CrashHandler). Only the members they call exist.
 */
package org.ksoap2.serialization;

/**
 * One named property of a SoapObject: a request parameter or a reply element.
 */
public class PropertyInfo {

	public String name;

	public Object value;

	/** The value's declared type (the callers pass its Class); the wire form does not use it. */
	public Object type;

	public PropertyInfo() {
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setType(Object type) {
		this.type = type;
	}
}
