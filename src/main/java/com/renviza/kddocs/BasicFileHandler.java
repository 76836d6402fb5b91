/*
 * Drives BasicFileActivity's progress dialog. WHAT_START sets the dialog's progress to arg1.
 * WHAT_SUCCESS closes the dialog if it is showing and opens the file at the activity's
 * localFilePath. Other codes are ignored.
 */
package com.renviza.kddocs;

import android.os.Handler;
import android.os.Message;

class BasicFileHandler extends Handler {
	final BasicFileActivity activity;
	
	BasicFileHandler(BasicFileActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
		 case BasicFileActivity.WHAT_START:
			 int pos = msg.arg1;
			 this.activity.progressDialog.setProgress(pos);
			 break;
		 case BasicFileActivity.WHAT_SUCCESS:
			 if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()){
				 this.activity.progressDialog.dismiss();
			 }
			 this.activity.openLocalFile(this.activity.localFilePath);
			 break;
		}
	}
}
