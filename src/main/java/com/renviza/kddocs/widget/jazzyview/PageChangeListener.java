/*
 * Callback contract for reporting a change of the current page.
 */
package com.renviza.kddocs.widget.jazzyview;

public interface PageChangeListener {
	/**
	 * Called when a page number has been changed
	 * @param itemPosition the new page number
	 */
	void onPageChanged(int itemPosition);
}
