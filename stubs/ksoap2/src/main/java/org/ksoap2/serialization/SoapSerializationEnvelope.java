/*
 * Stand-in replacement for the unavailable ksoap2 library, written from the app's callers
 * (SoapHelper, CrashHandler). Only the members they call exist.
 */
package org.ksoap2.serialization;

import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes bodyOut (a SoapObject) as the method element and reads the reply's first Body element
 * into bodyIn as a SoapObject.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	/**
	 * true: the method element declares its namespace as the default one, so the parameter
	 * elements are in it too (what .NET services expect). false: the method element has a
	 * prefix and the parameter elements are unqualified.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/**
	 * The first property of bodyIn; null when there is none, a Vector of all values when there
	 * are several.
	 */
	public Object getResponse() {
		if (!(bodyIn instanceof SoapObject)) {
			return null;
		}
		SoapObject result = (SoapObject) bodyIn;
		if (result.properties.isEmpty()) {
			return null;
		}
		if (result.properties.size() == 1) {
			return result.properties.get(0).value;
		}
		Vector<Object> values = new Vector<Object>();
		for (PropertyInfo pi : result.properties) {
			values.add(pi.value);
		}
		return values;
	}

	@Override
	protected void writeBody(StringBuilder sb) {
		if (!(bodyOut instanceof SoapObject)) {
			throw new IllegalStateException("bodyOut is not a SoapObject");
		}
		SoapObject method = (SoapObject) bodyOut;
		boolean hasNs = method.namespace != null && method.namespace.length() > 0;
		String tag = hasNs && !dotNet ? "n0:" + method.name : method.name;
		sb.append('<').append(tag);
		if (hasNs) {
			sb.append(dotNet ? " xmlns=\"" : " xmlns:n0=\"");
			escape(sb, method.namespace);
			sb.append('"');
		}
		sb.append('>');
		for (PropertyInfo pi : method.properties) {
			sb.append('<').append(pi.name);
			if (pi.value == null) {
				sb.append(" xsi:nil=\"true\"/>");
			} else {
				sb.append('>');
				escape(sb, String.valueOf(pi.value));
				sb.append("</").append(pi.name).append('>');
			}
		}
		sb.append("</").append(tag).append('>');
	}

	@Override
	protected void readBody(Element first) {
		bodyIn = read(first);
	}

	/** A SoapObject for element, one property per child element. */
	private static SoapObject read(Element element) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element child = (Element) n;
			PropertyInfo pi = new PropertyInfo();
			pi.setName(child.getLocalName());
			String nil = child.getAttributeNS(XSI, "nil");
			if ("true".equals(nil) || "1".equals(nil)) {
				pi.setValue(null);
			} else if (firstChild(child, null) != null) {
				pi.setValue(read(child));
			} else {
				// A text element becomes a plain String here, whereas ksoap2 reads it as a
				// SoapPrimitive, so getResponse gives a String where ksoap2 gives a SoapPrimitive.
				pi.setValue(child.getTextContent());
			}
			object.addProperty(pi);
		}
		return object;
	}
}
