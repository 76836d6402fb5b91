/*
 * Makes one SOAP 1.1 call with ksoap2 and returns the first property of the response body as a
 * string, or null if anything fails.
 */
package com.renviza.kddocs.util;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SoapHelper {
	
	public static int timeoutMillis = 10000;
	public static String callSoap(String strURL, String strNamespace, String strMethodName, HashMap<String, Object> params) {
		String strSoapAction =  "{" + strNamespace + "}" + strMethodName;	
		SoapObject soapObject = new SoapObject(strNamespace, strMethodName);
		
		if(params != null) {
			// Properties follow HashMap iteration order, which is not fixed. Each value's runtime
			// class becomes its type, and a null value is sent with no type.
			for(String propertyName : params.keySet()) {
				PropertyInfo pi = new PropertyInfo();
				pi.setName(propertyName);
				pi.setValue(params.get(propertyName));
				if(params.get(propertyName) != null)
					pi.setType(params.get(propertyName).getClass());
				soapObject.addProperty(pi);
			}
		}
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;		
		//c#写的服务，这里就要设为true
		envelope.dotNet = false;
		 
		HttpTransportSE httpTransportSE = new HttpTransportSE(strURL);

		String strResult = null;
        try {
        	httpTransportSE.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

			ArrayList<HeaderProperty> headers = new ArrayList<HeaderProperty>(); 
	        // Connection: close asks the server to end the connection after the reply.
	        headers.add(new HeaderProperty("Connection", "close"));	  
	        httpTransportSE.call(null, envelope, headers);
	        soapObject = (SoapObject)envelope.bodyIn;
            strResult = soapObject.getPropertyAsString(0);            
        } catch (Exception e) {
			// Any exception, including a network error or a response body that is not a
			// SoapObject, is printed and leaves the result null.
			e.printStackTrace();
        }
        
        return strResult;
	}

}
