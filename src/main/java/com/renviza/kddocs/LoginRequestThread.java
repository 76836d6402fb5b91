package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Message;

/**
 * Logs in off the UI thread and sends the int result as WS_RESULT in message 2. If login throws,
 * message 2 comes without a result, which reads as 0, a failed login.
 */
class LoginRequestThread extends Thread {
	final LoginActivity activity;
	private final String username;
	private final String password;
	
	LoginRequestThread(LoginActivity activity, String username, String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}
	
	public void run() {
		super.run();
		
		try {
			if (!activity.destroyed) {
				int result = activity.helper.login(username, password);
				Message msgReturn = activity.handler.obtainMessage();
				msgReturn.what = 2;
				Bundle bundle = new Bundle();
				bundle.putInt("WS_RESULT", result);
				msgReturn.setData(bundle);
				activity.handler.sendMessage(msgReturn);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		}
	}
}
