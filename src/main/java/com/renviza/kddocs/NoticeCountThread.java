/*
 * Reads the notice count for the activity's phone and user off the UI thread. It posts the count,
 * boxed in obj, as message 2, which NoticeListHandler unboxes.
 */
package com.renviza.kddocs;

import android.os.Message;

class NoticeCountThread extends Thread {
	final NoticeListActivity activity;
	
	NoticeCountThread(NoticeListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		
		if (!activity.destroyed) {
			int count = activity.noticeDao.getNoticeCount(activity.phone, activity.userId);
			
			Message msgReturn = activity.handler.obtainMessage();
			msgReturn.what = 2;
			msgReturn.obj = count;
			activity.handler.sendMessage(msgReturn);
		}
	}
}
