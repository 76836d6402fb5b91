/*
 * Click handler that closes its DateTimePickerDialog without passing any date to the dialog's
 * result listener.
 */
package com.renviza.kddocs.dialog;

import android.view.View;

class DatePickerCancelListener implements View.OnClickListener {
	
	final DateTimePickerDialog dialog;

	DatePickerCancelListener(final DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
        this.dialog.dismiss();
    }

}
