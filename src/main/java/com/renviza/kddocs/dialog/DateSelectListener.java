/*
 * Callback through which the picker dialog's confirm handler reports the chosen date as text.
 */
package com.renviza.kddocs.dialog;

public interface DateSelectListener {
	/**
	 * 回调日期
	 */
	public void onDateSelected(String date);
}
