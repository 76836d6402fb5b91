/*
 * On a local broadcast carrying DISPLAY_INDEX, switches the main screen's tab and then asks the
 * query page to refresh.
 */
package com.renviza.kddocs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class MainDisplayIndexReceiver extends BroadcastReceiver {
	final MainActivity activity;
	
	MainDisplayIndexReceiver(MainActivity activity) {
		this.activity = activity;
	}
    @Override  
    public void onReceive(Context context, Intent intent) {  
        if (intent != null) {
        	if (intent.hasExtra("DISPLAY_INDEX")) {
        		// The -1 default and the check below ignore a missing or negative index; no upper
        		// bound is checked here.
        		int index = intent.getIntExtra("DISPLAY_INDEX", -1);
        		if (index > -1) {
        			// Without an indicator nothing happens, the refresh broadcast included.
        			if (activity.tabIndicator != null) {
        				activity.tabIndicator.setCurrentItem(index);
        				
        				//通知，刷新分页
        				Intent refreshIntent = new Intent("com.renviza.kddocs.broadcast.filter.refresh.querypage");
        				LocalBroadcastManager.getInstance(activity).sendBroadcast(refreshIntent);
        			}
				}
        	}
        }
    }  
}
