/*
 * Changes the password off the UI thread using activity.rowId and the two passwords. It posts the
 * int result under WS_RESULT as message 1 for ModifyPwdHandler.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Message;

class ModifyPwdThread extends Thread {
	final ModifyPwdActivity activity;
	private final String oldPassword;
	private final String newPassword;
	
	ModifyPwdThread(ModifyPwdActivity activity, String oldPassword, String newPassword) {
		this.activity = activity;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}
	
	@Override
	public void run() {
		super.run();
		
		try {
			// On a destroyed screen the change is not attempted and no message is sent.
			if (!activity.destroyed) {
				int result = activity.pwdManager.changePassword(activity.rowId, oldPassword, newPassword);
				
				Message msgReturn = activity.handler.obtainMessage();
				msgReturn.what = 1;
				Bundle bundle = new Bundle();
				bundle.putInt("WS_RESULT", result);
				msgReturn.setData(bundle);
				activity.handler.sendMessage(msgReturn);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// A failure ends the wait too, as a result of 0.
			activity.handler.sendEmptyMessage(1);
		}
	}
}
