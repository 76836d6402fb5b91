/*
 * Confirm-button handler: reads the picker's selected time string, hands it to the dialog's result
 * listener when one is set, then dismisses the dialog in either case.
 */
package com.renviza.kddocs.dialog;

import android.view.View;

class DatePickerConfirmListener implements View.OnClickListener {

	final DateTimePickerDialog dialog;
	
	DatePickerConfirmListener(final DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (this.dialog.resultListener != null) {
			String date = this.dialog.picker.getSelectedTime();
			this.dialog.resultListener.onDateSelected(date);
		}
		this.dialog.dismiss();
	}
}
