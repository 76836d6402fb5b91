/*
 * Stand-in replacement for the unavailable ksoap2 library, written from the app's callers
 * (SoapHelper, CrashHandler). Only the members they call exist.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * An XML element in a namespace with ordered, named properties. As a request it is the method
 * element; as a reply it is the first element of the Body, its properties being the child
 * elements in document order (text, a nested SoapObject, or null for a nil element).
 */
public class SoapObject {

	final String namespace;

	final String name;

	final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(PropertyInfo propertyInfo) {
		properties.add(propertyInfo);
		return this;
	}

	public SoapObject addProperty(String name, Object value) {
		PropertyInfo pi = new PropertyInfo();
		pi.setName(name);
		pi.setValue(value);
		if (value != null) {
			pi.setType(value.getClass());
		}
		return addProperty(pi);
	}

	/**
	 * The text of the property at index, or null when it is nil. An index with no property throws
	 * IndexOutOfBoundsException.
	 */
	public String getPropertyAsString(int index) {
		Object value = properties.get(index).value;
		return value == null ? null : value.toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (PropertyInfo pi : properties) {
			sb.append(pi.name).append('=').append(pi.value).append("; ");
		}
		return sb.append('}').toString();
	}
}
