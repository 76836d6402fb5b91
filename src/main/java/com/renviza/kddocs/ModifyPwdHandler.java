/*
 * Shows the outcome of a password change, which ModifyPwdThread posts as message 1.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.util.ToastUtil;

class ModifyPwdHandler extends Handler {
	final ModifyPwdActivity activity;
	
	ModifyPwdHandler(ModifyPwdActivity activity) {
		this.activity = activity;
	}
	
    @Override  
    public void handleMessage(Message msg) {   
    	switch(msg.what) {
    	case 1:
    		activity.worker.interrupt();
    		LoadingDialog.dismissDialog();
    		// A positive result opens system settings and closes this screen, and -1 shows the
    		// ToastPassword message. Anything else, including 0 from a message without data, shows
    		// ToastModifyFailed.
    		int returnVal = msg.getData().getInt("WS_RESULT");
    		if (returnVal > 0) {
    			//打开系统设置
        		Intent intent = new Intent(activity, SystemSettingActivity.class);
        		activity.startActivity(intent);
        		activity.finish();
    		} else if (returnVal == -1) {
    			ToastUtil.show(activity,
    					R.string.ToastPassword, Toast.LENGTH_SHORT);
    		} else {
				ToastUtil.show(activity,
						R.string.ToastModifyFailed, Toast.LENGTH_SHORT);
    		}
			break;
		default:
			break;
		}
    }  
}
