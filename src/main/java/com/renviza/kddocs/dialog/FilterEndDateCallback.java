/*
 * Receives the end date chosen in the picker and stores it on the filter dialog: the parsed Date
 * for reopening the picker, the text on the button, and epoch milliseconds in its tag for
 * confirmation.
 */
package com.renviza.kddocs.dialog;

import android.text.TextUtils;

import com.renviza.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

class FilterEndDateCallback implements DateSelectListener {
	final FilterEndDateClickListener clickListener;

	FilterEndDateCallback(final FilterEndDateClickListener listener) {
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
			this.clickListener.dialog.endDate = cal.getTime();
			this.clickListener.dialog.endDateButton.setText(date);
			this.clickListener.dialog.endDateButton.setTag(dateMills);
		}
	}
}
