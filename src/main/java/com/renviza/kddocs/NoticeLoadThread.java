/*
 * Fetches one page of notices online for the activity's phone, user and page. On success, meaning
 * fetchNotices returns 0 or more, it reads that page back from local storage and posts it as
 * LOCAL_DATA in message 1. On failure it posts message 1 with no data.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Message;

import com.renviza.kddocs.model.NoticeListInfo;

import java.util.ArrayList;
import java.util.List;

class NoticeLoadThread extends Thread {
	final NoticeListActivity activity;
	
	NoticeLoadThread(NoticeListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		
		if (!activity.destroyed) {
			// 尝试在线加载
			int rs = activity.noticeDao.fetchNotices(activity.phone, activity.userId, activity.page);
			if (rs > -1) {
				//在线加载成功，需要更新列表
				List<NoticeListInfo> notices = activity.noticeDao.queryNotices(activity.page, -1);
				
				//发送消息到列表页
				Message msg = activity.handler.obtainMessage();
				msg.what = 1;
				Bundle bundle = new Bundle();
				// putSerializable needs the list as an ArrayList; the cast throws for any other
				// List type.
				bundle.putSerializable("LOCAL_DATA", (ArrayList<NoticeListInfo>)notices);
				msg.setData(bundle);
				activity.handler.sendMessage(msg);
			} else {
				//无法在线加载，仅更新界面状态
				Message msg = activity.handler.obtainMessage();
				msg.what = 1;
				activity.handler.sendMessage(msg);
			}
		}
	}
}
