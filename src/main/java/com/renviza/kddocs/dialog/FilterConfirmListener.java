/*
 * Confirm handler of the filter dialog: copies the chosen start and end times and the three check
 * box states into the dialog's FilterInfo. It passes that same object to the result listener if
 * one is set, and always dismisses.
 */
package com.renviza.kddocs.dialog;

import android.view.View;

class FilterConfirmListener implements View.OnClickListener {

	final FilterDialog dialog;
	
	FilterConfirmListener(final FilterDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (this.dialog.filter != null) {
			// Tags hold epoch milliseconds as Long, so their text parses back with parseLong.
			if (this.dialog.startDateButton.getTag() != null)
				this.dialog.filter.setStartTime(Long.parseLong(this.dialog.startDateButton.getTag().toString().trim()));
			if (this.dialog.endDateButton.getTag() != null)
				this.dialog.filter.setEndTime(Long.parseLong(this.dialog.endDateButton.getTag().toString().trim()));
			
			this.dialog.filter.setIsYearlyChecked(this.dialog.yearlyCheck.isChecked());
			this.dialog.filter.setIsChangeChecked(this.dialog.changeCheck.isChecked());
			this.dialog.filter.setIsExchangeChecked(this.dialog.exchangeCheck.isChecked());

			if (this.dialog.resultListener != null) {
				this.dialog.resultListener.onFilterConfirmed(this.dialog.filter);
			}
		}
		this.dialog.dismiss();
	}
}
