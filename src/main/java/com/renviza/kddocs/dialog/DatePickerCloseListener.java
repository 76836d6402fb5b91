/*
 * Click handler for the picker dialog's close icon; it dismisses the dialog and reports no date.
 */
package com.renviza.kddocs.dialog;

import android.view.View;

class DatePickerCloseListener implements View.OnClickListener {
	
	final DateTimePickerDialog dialog;

	DatePickerCloseListener(final DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
