/*
 * Callback fired when the user taps the tab that is already selected.
 */
package com.renviza.kddocs.widget.jazzyview;

public interface TabSelectListener {

	public abstract void onTabSelected(int position);
}
