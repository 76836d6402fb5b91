/*
 * Handles login replies on the UI thread. Message 1 carries an update URL in obj, and message 2
 * carries the login result under WS_RESULT.
 */
package com.renviza.kddocs;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renviza.kddocs.util.LoadingDialog;

class LoginHandler extends Handler {
	final LoginActivity activity;
	
	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			activity.loginThread.interrupt();
			activity.loginButton.setText(R.string.BtnLogin);
			
			// String.valueOf turns a null obj into "null", which the next check treats like an
			// empty URL: the controls are just re-enabled.
			String url = String.valueOf(msg.obj);
			if (TextUtils.isEmpty(url) || url.equals("null")) {
				activity.setControlsEnabled(true);
			} else {
				activity.showConfirmDialog(url.trim());
			}
			break;
		case 2:
			activity.loginThread.interrupt();
			
			LoadingDialog.dismissDialog();
			// A message sent without data reads 0 here.
			int returnVal = msg.getData().getInt("WS_RESULT");
			activity.handleLoginResult(returnVal);
			break;
		default:
			break;
		}
	}
}
