/*
 * Reads the current page of notices from local storage only and posts it as LOCAL_DATA in message
 * 1, delayed by 1 ms.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Message;

import com.renviza.kddocs.model.NoticeListInfo;

import java.util.ArrayList;
import java.util.List;

class NoticeLocalLoadThread extends Thread {
	final NoticeListActivity activity;
	
	NoticeLocalLoadThread(NoticeListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		
		synchronized(this) {
			try {
				// 尝试本地加载
				List<NoticeListInfo> notices = activity.noticeDao.queryNotices(activity.page, -1);
				
				//发送消息到列表页
				if (!activity.destroyed) {
					Message msg = activity.handler.obtainMessage();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putSerializable("LOCAL_DATA", (ArrayList<NoticeListInfo>)notices);
					msg.setData(bundle);
					activity.handler.sendMessageDelayed(msg, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
