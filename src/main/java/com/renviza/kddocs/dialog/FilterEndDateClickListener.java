/*
 * Opens a new date-time picker for the end date, titled from a string resource, seeded with the
 * dialog's current endDate and height, and wired to FilterEndDateCallback.
 */
package com.renviza.kddocs.dialog;

import android.view.View;

import com.renviza.kddocs.R;

class FilterEndDateClickListener implements View.OnClickListener {

	final FilterDialog dialog;
	
	FilterEndDateClickListener(final FilterDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		String title = this.dialog.context.getResources().getString(R.string.filter_end_time);
		DateTimePickerDialog datePicker = new DateTimePickerDialog(this.dialog.context, this.dialog.endDate, true);
		datePicker.setTitleText(title);
		datePicker.setPickerHeight(this.dialog.pickerHeight);
		datePicker.setResultListener(new FilterEndDateCallback(this));
		datePicker.show();
	}

}
