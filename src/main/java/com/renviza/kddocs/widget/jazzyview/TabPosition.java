/*
 * Links each tab placement to the int value used to look it up.
 */
package com.renviza.kddocs.widget.jazzyview;

public enum TabPosition {
	Bottom(0), 
	Top(1);
	
	public final int value;
	    
	TabPosition(int value) 
	{
    	this.value = value;
	}
	    
	public static TabPosition fromValue(int value) 
	{
		for (TabPosition e : values())
		{
    	    if (e.value == value)
    	        return e;
		}
		
		// An unknown int gives null rather than a default position.
		return null;
	}
}
