/*
 * Each message carries its outcome in the WS_RESULT int of the data bundle. Views are changed
 * directly here, so the handler has to deliver on the UI thread's looper. Other message codes are
 * ignored.
 */
package com.renviza.kddocs;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.util.ToastUtil;

/**
 * Handles 1 (verification code sent) for the registration screen, as RetrievePwdHandler does for
 * password retrieval: it interrupts the request thread and dismisses the loading dialog, then
 * starts the 60-second countdown on the code button, or toasts why no code was sent.
 */
class RegisterHandler extends Handler {
	final RegisterActivity activity;
	
	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 发送验证码
			// The request thread is interrupted first; its result has already arrived in this
			// message.
			activity.validateThread.interrupt();
			LoadingDialog.dismissDialog();
			int wsResult = msg.getData().getInt("WS_RESULT");
			// getInt returns 0 for a missing key. That value, like any other value below 1 except
			// -3, shows send_code_failed.
			if (wsResult >= 1) {
				// Both clickable and enabled are turned off, so the button cannot send another
				// request during the countdown.
				activity.validButton.setClickable(false);
				activity.validButton.setEnabled(false);
				// 如果在计时中，则先取消
				if (activity.validTimer != null) {
					activity.validTimer.cancel();
					activity.validTimer = null;
				}
				// 60000 ms with a 1000 ms tick gives sixty ticks. Without the cancel above, the
				// old timer would keep updating the button alongside the new one.
				activity.validTimer = new ValidCodeCountDownTimer(activity, activity.validButton, 60000, 1000);
				activity.validTimer.start();
			} else if (wsResult == -3) {
				ToastUtil.show(activity, R.string.send_code_failed_limit, Toast.LENGTH_SHORT);
			} else {
				ToastUtil.show(activity, R.string.send_code_failed, Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}
}
