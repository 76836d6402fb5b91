/*
 * Background sync for BindDialog. It fetches bind changes newer than the latest stored update time
 * and posts the count that syncBindStatus returns to the dialog's handler as message 21.
 */
package com.renviza.kddocs.dialog;

import android.os.Message;

import com.renviza.util.DateUtil;

class BindSyncThread extends Thread {
	final BindDialog dialog;
	
	BindSyncThread(BindDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		super.run();
		
		try {
			// Checked once at the start; if onStop has already run, no sync happens and no message
			// is posted.
			if (!dialog.stopped) {
				// 根据当前最后更新时间拉取最新的绑定数据
				String lastBindUpdateTime = DateUtil.formatTimestamp(dialog.bindService.getLastUpdateTime());
				int count = dialog.bindService.syncBindStatus(dialog.phone, lastBindUpdateTime);
				Message handlerMsg = dialog.handler.obtainMessage();
				handlerMsg.what = 21;
				handlerMsg.obj = count;
				dialog.handler.sendMessage(handlerMsg);
			}
		} catch(Exception e) {
			// After any failure the stack trace is printed and no message is posted.
			e.printStackTrace();
		}
	}

}
