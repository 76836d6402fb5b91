/*
 * Links each indicator style to the int value used to look it up.
 */
package com.renviza.kddocs.widget.jazzyview;

public enum IndicatorStyle {
	None(0), 
	Triangle(1), 
	Underline(2);
	 
 	public final int value;
 	    
 	IndicatorStyle(int value) 
 	{
    	this.value = value;
 	}
 	    
 	public static IndicatorStyle fromValue(int value) 
 	{
 		for (IndicatorStyle e : values())
 		{
    	    if (e.value == value)
    	        return e;
 		}
 		
 		// An int that matches no constant gives null, so callers must handle that case.
 		return null;
 	}
}
