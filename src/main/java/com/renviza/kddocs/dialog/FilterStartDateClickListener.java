/*
 * Opens a new date-time picker for the start date, titled from a string resource, seeded with the
 * dialog's current startDate and height, and wired to FilterStartDateCallback.
 */
package com.renviza.kddocs.dialog;

import android.view.View;

import com.renviza.kddocs.R;

class FilterStartDateClickListener implements View.OnClickListener {

	final FilterDialog dialog;
	
	FilterStartDateClickListener(final FilterDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		String title = this.dialog.context.getResources().getString(R.string.filter_start_time);
		DateTimePickerDialog datePicker = new DateTimePickerDialog(this.dialog.context, this.dialog.startDate, true);
		datePicker.setTitleText(title);
		datePicker.setPickerHeight(this.dialog.pickerHeight);
		datePicker.setResultListener(new FilterStartDateCallback(this));
		datePicker.show();
	}
}
