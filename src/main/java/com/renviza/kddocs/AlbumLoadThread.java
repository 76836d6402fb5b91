/*
 * Loads image buckets for AlbumActivity on a background thread and hands them to the activity's
 * handler as message 1, with the list under "LOCAL_DATA". Pick mode 1 lists the buckets through
 * FileUtils, and any other mode uses the activity's image scanner. A failed load still sends
 * message 1 with null data, so a failure produces a reply as well.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Message;

import com.renviza.kddocs.model.ImageBucket;
import com.renviza.kddocs.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

class AlbumLoadThread extends Thread {
	final AlbumActivity activity;
	AlbumLoadThread(AlbumActivity activity){
		super();
		this.activity = activity;
	}
	public void run() {
		super.run();
		synchronized (this) {
        	try{
        		List<ImageBucket> dataList = null;
        		
        		if (activity.pickMode == 1){
        			dataList = FileUtils.listImageBuckets(activity);
        		}else{
        			dataList = activity.imageScanner.loadImageBuckets(false);					
        		}
        		
        		if (!activity.destroyed){
    				Message msg = activity.handler.obtainMessage();
    				msg.what = 1;
    				Bundle bundleData = new Bundle();					
    				if (dataList != null){
    					// This cast needs an ArrayList. Any other list type throws and is
    					// reported below as null data.
    					bundleData.putSerializable("LOCAL_DATA", (ArrayList<ImageBucket>)dataList);
    					msg.setData(bundleData);
    				}else{
    					bundleData.putSerializable("LOCAL_DATA", null);
    					msg.setData(bundleData);
    				}
    				activity.handler.sendMessage(msg);
        		}
        	} catch (Exception e) {
	 			e.printStackTrace();
				// This reply is sent even if the activity is already destroyed, unlike the normal
				// path.
				Message msg = activity.handler.obtainMessage();
				msg.what = 1;
				Bundle bundleData = new Bundle();
				bundleData.putSerializable("LOCAL_DATA", null);
				msg.setData(bundleData);
				activity.handler.sendMessage(msg);
			}
		}
	}
}
