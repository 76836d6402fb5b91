/*
 * Receives message 54 after a server attachment call. It stops the fragment's load thread, closes
 * the loading dialog and reports the outcome. A positive "WS_RESULT" removes the entry at the
 * given type and position. Zero or a negative value, including a missing key that reads as 0,
 * shows the failure message.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.util.ToastUtil;

class AttachResultHandler extends Handler {
	final AttachFragment fragment;
	AttachResultHandler(AttachFragment fragment){
		super();
		this.fragment = fragment;
	}
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 54:
			this.fragment.loadThread.interrupt();
			LoadingDialog.dismissDialog();
			Bundle bundle = msg.getData();
			int wsResult = bundle.getInt("WS_RESULT");
			int enterType = bundle.getInt("ENTER_TYPE");
			int enterPosition = bundle.getInt("ENTER_POSITION");
			if (wsResult > 0){
				ToastUtil.show(this.fragment.getActivity(), R.string.upload_success_tips, Toast.LENGTH_SHORT);
				this.fragment.removeItem(enterType, enterPosition);
			}else{
				ToastUtil.show(this.fragment.getActivity(), R.string.upload_fail_tips, Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}
}
