/*
 * Opens a tapped notice's detail screen by its ROW_ID. An unread notice is also marked read in
 * memory and in noticeDao, the list is redrawn, and a BROAD_TYPE 1 broadcast tells the personal
 * page to recount unread notices.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.renviza.kddocs.model.NoticeListInfo;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {
	final NoticeListActivity activity;
	
	NoticeItemClickListener(NoticeListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The loading footer's position is one past the last notice, and it opens nothing.
		if (activity.listAdapter != null && activity.listAdapter.getNotices() != null
				&& activity.listAdapter.getNotices().size() > position) {
			
			NoticeListInfo info = activity.listAdapter.getNotices().get(position);
			if (info != null) {
				Intent intent = new Intent(activity, NoticeDetailActivity.class);
				intent.putExtra("ROW_ID", info.getId());  
				activity.startActivity(intent);	
				
				//设置已读，并刷新列表
				if (!info.getIsReaded()) {
					info.setIsReaded(true);
					activity.noticeDao.markRead(info.getId());
					activity.listAdapter.notifyDataSetChanged();
					
					//通知个人中心，及时更新消息提醒
					Intent personIntent = new Intent("com.renviza.kddocs.broadcast.filter.refreshpage");
					personIntent.putExtra("BROAD_TYPE", 1);
					LocalBroadcastManager.getInstance(activity).sendBroadcast(personIntent);
				}
			}
		}
	}
}
