package com.renviza.kddocs.dialog;

import android.view.View;

/**
 * Cancel-button handler. It dismisses without reporting a selection.
 */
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
