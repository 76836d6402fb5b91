/*
 * Only afterTextChanged acts. refreshSubmitState reads the inputs itself, so the Editable is
 * ignored and one instance can serve all four fields.
 */
package com.renviza.kddocs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches each of the four retrieve-password inputs; after any change it lets the activity
 * re-check whether the submit button may be used.
 */
class SubmitStateWatcher implements TextWatcher {
	final RetrievePwdActivity activity;
	
	SubmitStateWatcher(RetrievePwdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		activity.refreshSubmitState();
	}
}
