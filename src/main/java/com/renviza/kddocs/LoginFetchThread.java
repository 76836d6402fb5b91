package com.renviza.kddocs;

import android.os.Message;

/**
 * Fetches by code off the UI thread and posts the result as message 1, unless the activity is
 * destroyed.
 */
class LoginFetchThread extends Thread  {
	final LoginActivity activity;
	private final int code;
	
	LoginFetchThread(LoginActivity activity, int code) {
		this.activity = activity;
		this.code = code;
	}
	
	public void run() {
		super.run();
		
		String json = activity.helper.getLatestVersionUrl(code);
		//获取结果，并通知消息
		if (!activity.destroyed) {
			Message m = new Message();
			m.what = 1;
			m.obj = json;
			activity.handler.sendMessage(m);
		}
	}
}
