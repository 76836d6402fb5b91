/*
 * Uses LoginActivity's helper for the lookup and its handler for the reply. The Message is built
 * directly instead of being taken from the pool.
 */
package com.renviza.kddocs;

import android.os.Message;

/**
 * Fetches the update url for versionCode off the UI thread and posts the result as message 1,
 * unless the activity is destroyed.
 */
class LoginVersionCheckThread extends Thread  {
	final LoginActivity activity;
	private final int versionCode;
	
	LoginVersionCheckThread(LoginActivity activity, int versionCode) {
		this.activity = activity;
		this.versionCode = versionCode;
	}
	
	public void run() {
		// super.run() does nothing here: no Runnable was given to this Thread, so there is no
		// target to run.
		super.run();
		
		String url = activity.helper.getLatestVersionUrl(versionCode);
		//获取结果，并通知消息
		if (!activity.destroyed) {
			// destroyed is read after the lookup, so a lookup that outlasts the activity still
			// runs to the end but posts nothing.
			Message m = new Message();
			m.what = 1;
			m.obj = url;
			activity.handler.sendMessage(m);
		}
	}
}
