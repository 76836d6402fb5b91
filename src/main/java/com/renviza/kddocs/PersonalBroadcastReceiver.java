/*
 * Refreshes the personal page on local broadcasts keyed by BROAD_TYPE. Type 0 redraws the bind
 * info and asks the query page to refresh. Type 1 sets the new-message mark on the second row from
 * the unread notice count.
 */
package com.renviza.kddocs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class PersonalBroadcastReceiver extends BroadcastReceiver {
	final PersonalFragment fragment;
	
	PersonalBroadcastReceiver(PersonalFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override  
    public void onReceive(Context context, Intent intent) {  
        // Without a BROAD_TYPE extra nothing happens, and values other than 0 and 1 match no case.
        if (intent != null && intent.hasExtra("BROAD_TYPE")) {
        	int broadcastType = intent.getIntExtra("BROAD_TYPE", 0);
        	
        	switch(broadcastType) {
        	case 0:
				fragment.showBindInfo();
				
                //通知，刷新分页
				Intent queryIntent = new Intent("com.renviza.kddocs.broadcast.filter.refresh.querypage");
				LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(queryIntent);
        		
        		break;
        	case 1:
        		// Row 1 is the notices row that PersonalItemClickListener opens; the list must
        		// hold at least two rows for the get call.
        		if (fragment.personalAdapter != null && fragment.personalAdapter.getPersonals() != null) {
        			if (fragment.noticeDao.countUnread() > 0)
        				fragment.personalAdapter.getPersonals().get(1).setHasNewMessage(true);
        			else
        				fragment.personalAdapter.getPersonals().get(1).setHasNewMessage(false);
        			
        			fragment.personalAdapter.notifyDataSetChanged();
        		}
        		break;
        	}
        }
    }  
}
