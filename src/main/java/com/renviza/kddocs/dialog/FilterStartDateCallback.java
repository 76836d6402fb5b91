/*
 * Receives the start date chosen in the picker and stores it on the filter dialog: the parsed Date
 * for reopening the picker, the text on the button, and epoch milliseconds in its tag for
 * confirmation.
 */
package com.renviza.kddocs.dialog;

import android.text.TextUtils;

import com.renviza.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

class FilterStartDateCallback implements DateSelectListener {

	final FilterStartDateClickListener clickListener;

	FilterStartDateCallback(final FilterStartDateClickListener listener) {
		this.clickListener = listener;
	}
	
	@Override
	public void onDateSelected(String date) {
		// Empty text, or the text null in any case, is ignored.
		if (!TextUtils.isEmpty(date) && !date.toLowerCase().equals("null")) {
			Date pDate = DateUtil.parseDate(date);
			long dateMills = pDate.getTime();
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(dateMills);
			this.clickListener.dialog.startDate = cal.getTime();
			this.clickListener.dialog.startDateButton.setText(date);
			this.clickListener.dialog.startDateButton.setTag(dateMills);
		}
	}
}
