/*
 * The secondary button of a login dialog re-enables the login controls so the user can try again.
 */
package com.renviza.kddocs;

import android.view.View;

import com.renviza.kddocs.dialog.OnSecondaryClickListener;

class LoginRetryClickListener implements OnSecondaryClickListener {
	final LoginActivity activity;
	
	LoginRetryClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSecondaryClick(View sender) {
		//激活登陆页面，可以尝试重新登陆
		activity.setControlsEnabled(true);
	}
}
