/*
 * Handles message 50, the reply to a bind request run on BindActivity's bind thread. It stops that
 * thread, closes the loading dialog and turns "WS_RESULT" into a toast. A positive result finishes
 * the activity, and if the current user made the bind it first broadcasts a page refresh. The
 * values 0 and -1 to -5 each have their own failure text, and any other value gets a default text.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.util.ToastUtil;

class BindResultHandler extends Handler {
	final BindActivity activity;
	
	BindResultHandler(BindActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 50:
			this.activity.bindThread.interrupt();
			LoadingDialog.dismissDialog();
			Bundle bundle = msg.getData();
			int wsResult = bundle.getInt("WS_RESULT");
			boolean isCurrentBind = bundle.getBoolean("IS_CURRENT_BIND");
			//result > 0, 绑定成功
			if (wsResult > 0){
				//当前登录用户绑定成功
				if (isCurrentBind){
					// Sent through LocalBroadcastManager, so only receivers registered for this
					// action inside the app get it, along with BROAD_TYPE 0.
					Intent broadIntent = new Intent("com.renviza.kddocs.broadcast.filter.refreshpage");
					broadIntent.putExtra("BROAD_TYPE", 0);
			
					LocalBroadcastManager.getInstance(this.activity).sendBroadcast(broadIntent);
				}
				ToastUtil.show(this.activity, R.string.bind_record_success, Toast.LENGTH_SHORT);
				this.activity.finish();
			}else if (wsResult == 0){
				ToastUtil.show(this.activity, R.string.bind_record_failure, Toast.LENGTH_SHORT);				
			}else if (wsResult == -1){
				ToastUtil.show(this.activity, R.string.bind_record_failure_cause_1, Toast.LENGTH_SHORT);
			}else if (wsResult == -2){
				ToastUtil.show(this.activity, R.string.bind_record_failure_cause_2, Toast.LENGTH_SHORT);
			}else if (wsResult == -3){
				ToastUtil.show(this.activity, R.string.bind_record_failure_cause_3, Toast.LENGTH_SHORT);
			}else if (wsResult == -4){
				ToastUtil.show(this.activity, R.string.bind_record_failure_cause_4, Toast.LENGTH_SHORT);
			}else if (wsResult == -5){
				ToastUtil.show(this.activity, R.string.bind_record_failure_cause_5, Toast.LENGTH_SHORT);
			}else{
				ToastUtil.show(this.activity, R.string.bind_record_failure_cause_default, Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

}
