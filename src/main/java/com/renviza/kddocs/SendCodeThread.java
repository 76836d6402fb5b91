/*
 * Posts the WS_RESULT bundle under what 1, which is the shape RegisterHandler reads. The phone
 * number is fixed when the thread is built.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Message;

/**
 * Asks the server to send a registration code (type 1; retrieving a password uses 2) and posts
 * the result as what 1 with WS_RESULT. Nothing is posted if the activity is destroyed or the
 * request throws.
 */
class SendCodeThread extends Thread {
	final RegisterActivity activity;
	private final String phone;
	
	SendCodeThread(RegisterActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}
	
	@Override
	public void run() {
		super.run();
		try {
			// destroyed is read only before the request, so a request that outlasts the activity
			// still posts its result.
			if (!activity.destroyed) {
				// The request runs here, off the UI thread.
				int wsResult = activity.registerManager.requestValidCode(phone, 1);
				Message msg = activity.handler.obtainMessage();
				msg.what = 1;
				Bundle dataBundle = new Bundle();
				dataBundle.putInt("WS_RESULT", wsResult);
				msg.setData(dataBundle);
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
