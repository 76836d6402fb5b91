package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Message;

import com.renviza.kddocs.model.AttachsInfo;

/**
 * Deletes an attachment of the document on the server off the UI thread (the config menu's
 * "image_delete" for state 2; twin of AttachDeleteThread), then reports with message 54.
 */
class AttachUploadThread extends Thread {
	final AttachFragment fragment;
	private final AttachsInfo attachInfo;
	private final int enterType;
	private final int enterPosition;
	AttachUploadThread(AttachFragment fragment, AttachsInfo attachInfo, int enterType, int enterPosition){
		super();
		this.fragment = fragment;
		this.attachInfo = attachInfo;
		this.enterType = enterType;
		this.enterPosition = enterPosition;
	}
	public void run() {
		super.run();
		try{
			// Nothing is posted once the fragment is destroyed.
			if (!this.fragment.destroyed){
				int result = this.fragment.attachDao.submitRecord(this.fragment.docId, this.fragment.phone, this.attachInfo.getId());
				
				Message msg = this.fragment.handler.obtainMessage();
				msg.what = 54;
				Bundle bundleData = new Bundle();					
				// The handler treats a result above 0 as success.
				bundleData.putInt("WS_RESULT", result);
				bundleData.putInt("ENTER_TYPE", this.enterType);
				bundleData.putInt("ENTER_POSITION", this.enterPosition);
				msg.setData(bundleData);
				this.fragment.handler.sendMessage(msg);
			}
		} catch (Exception e) {
 			// The result message goes without a result, which reads as 0, a failure.
 			e.printStackTrace();
 			this.fragment.handler.sendEmptyMessage(54);
		}
	}
	
}
