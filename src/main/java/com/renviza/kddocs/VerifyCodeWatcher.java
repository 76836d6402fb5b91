/*
 * Reads the finished text in afterTextChanged and sets the register button's clickable and enabled
 * state together; the other two callbacks do nothing.
 */
package com.renviza.kddocs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the verification code input: the next button can be used only once the trimmed code
 * has 6 characters, the length onRegisterClicked requires.
 */
class VerifyCodeWatcher implements TextWatcher {
	final RegisterActivity activity;
	
	VerifyCodeWatcher(RegisterActivity activity) {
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
		// Whitespace is trimmed first, and 6 or more characters count: " 12345 " leaves the button
		// off, while "123456" turns it on.
		boolean enabled = s.toString().trim().length() >= 6;
		activity.registerButton.setClickable(enabled);
		activity.registerButton.setEnabled(enabled);
	}
}
