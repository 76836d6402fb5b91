/*
 * Supplies the page count and a per-page icon resource to its users.
 */
package com.renviza.kddocs.widget.jazzyview;

public interface PageCounter
{
	int getIconResId(int index); // Get the icon resource id for the given index.
	int getCount(); // Get number of pages.
}
