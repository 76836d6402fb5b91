/*
 * Applies notice-loading results on the UI thread. Message 1 appends a page of notices to
 * activity.noticeList and refreshes the list. Message 2 records the total count and, when it is
 * positive, starts fetching the next page online. Both cases first stop activity.loadThread and
 * close the loading dialog.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renviza.kddocs.model.NoticeListInfo;
import com.renviza.kddocs.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

class NoticeListHandler extends Handler {
	final NoticeListActivity activity;
	
	NoticeListHandler(NoticeListActivity activity) {
		this.activity = activity;
	}
    @Override  
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	
    	switch(msg.what) {
    	case 1:
    	{
    		activity.loadThread.interrupt();
    		LoadingDialog.dismissDialog();
    		
    		//删除分页界面
			if (activity.footerView != null && activity.listView.getFooterViewsCount() > 0)
				activity.listView.removeFooterView(activity.footerView);
			
			//加载分页数据到适配器
			Bundle bundle = msg.getData();
    		if (bundle != null && bundle.containsKey("LOCAL_DATA")) {
    			List<NoticeListInfo> notices = (ArrayList<NoticeListInfo>) bundle.get("LOCAL_DATA");
    			// An empty page leaves the list untouched, but the adapter is still redrawn.
    			if (notices != null && notices.size() > 0) {
    				if (activity.noticeList == null) {
    					activity.noticeList = new ArrayList<NoticeListInfo>();
    				}
    				
    				activity.noticeList.addAll(notices);
    				activity.listAdapter.setNotices(activity.noticeList);
    			}
    			
    			activity.listAdapter.notifyDataSetChanged();
    		}
    		break;
    	}
    	case 2:
    	{
    		activity.loadThread.interrupt();
    		LoadingDialog.dismissDialog();
    		
    		// loading is cleared before the null check, so a count message without obj still ends
    		// the loading state.
    		activity.loading = false;
    		// 获取总记录数
    		Object recordCount = msg.obj;
    		if (recordCount == null)
    			return;
    		
    		// obj is the Integer boxed by NoticeCountThread; the cast unboxes it.
    		int count = (int) recordCount;
    		if (count <= 0) {
    			activity.totalCount = 0;
    		} else {
    			activity.totalCount = count;
    			//重新向服务器拉取下一分页
    			activity.loadNextPageOnline();
    		}
    		
    		break;
    	}
		default:
			break;
		}
    }  
}
