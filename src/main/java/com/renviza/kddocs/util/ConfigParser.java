/*
 * Reads an XML resource into a list of ConfigInfo objects, one per item element, then sorts the
 * list by ConfigInfo's natural ordering. A pull-parser loop walks the events in order. An item
 * start tag opens a new entry, text events fill it, and the next end tag of any element adds it to
 * the list. Parse and I/O errors are printed and end the loop early, so the caller gets the
 * entries that were closed before the error.
 */
package com.renviza.kddocs.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.renviza.kddocs.model.ConfigInfo;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ConfigParser {
	
    public static List<ConfigInfo> parseConfigXml(Context context, int configResId) {
        List<ConfigInfo> configInfoList = new LinkedList<ConfigInfo>();
        ConfigInfo configInfo	= null;
        XmlResourceParser xrp	= null;
        // Ids count item start tags in document order, starting at 1, so three items get 1, 2 and
        // 3 before sorting reorders them.
        int id					= 0;

        xrp = context.getResources().getXml(configResId);
        try
        {
            while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT)
            {
            	if(xrp.getEventType()==xrp.START_TAG) {
            		String lineName = xrp.getName();
            		if(lineName.equals("item")) {
                        id++;
                        configInfo = new ConfigInfo();                       
                        configInfo.setId(id);
                        // Attributes are read by position, not by name: the first is the name, the
                        // second the value and the third the sort. With only two attributes, sort
                        // is left unset.
                        if(xrp.getAttributeCount()>2) {
                            configInfo.setName(xrp.getAttributeValue(0));
                            configInfo.setValue(xrp.getAttributeValue(1));
                            if(xrp.getAttributeValue(2)!=null) {
                            	configInfo.setSort(Integer.parseInt(xrp.getAttributeValue(2)));
                            } else {
                            	configInfo.setSort(0);
                            } 
                        } else {
                            configInfo.setName(xrp.getAttributeValue(0));
                            configInfo.setValue(xrp.getAttributeValue(1));        
                        }
            		} 
            	} else if(xrp.getEventType()==xrp.TEXT) {				
            		if (configInfo != null) {
                        // Each text event overwrites the text, so the last text before the closing
                        // tag wins.
                        configInfo.setText(xrp.getText());                        
					} 				
				} else if (xrp.getEventType() == XmlResourceParser.END_TAG) {
					if (configInfo != null) {
						configInfoList.add(configInfo);
						configInfo = null;
					}
				}
            	
	            xrp.next();
            }

        } catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            xrp.close();
        }

        if(configInfoList!=null && configInfoList.size() > 0)
        Collections.sort(configInfoList);
        
        return configInfoList;
    }

}
