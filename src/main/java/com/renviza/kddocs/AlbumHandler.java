/*
 * Turns the image buckets found by a loading thread into the album grid's item list on the UI
 * thread. Message 1 stops activity.loadThread and closes the loading dialog. When the bundle
 * carries LOCAL_DATA, it rebuilds activity.allImages as a placeholder camera entry followed by the
 * bucket images, then hands the list to the adapter.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renviza.kddocs.model.ImageBucket;
import com.renviza.kddocs.model.ImageItem;
import com.renviza.kddocs.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

class AlbumHandler extends Handler {
	final AlbumActivity activity;
	
	AlbumHandler(AlbumActivity activity) {
		this.activity = activity;
	}
    @Override  
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	
    	switch(msg.what) {
    	case 1:
    		activity.loadThread.interrupt();
    		
    		LoadingDialog.dismissDialog();
    		Bundle bundle = msg.getData();
    		if (bundle != null && bundle.containsKey("LOCAL_DATA")) {
    			List<ImageBucket> list = (ArrayList<ImageBucket>) bundle.get("LOCAL_DATA");
    			//先清除之前的数据
    			if (activity.allImages != null) {
    				activity.allImages.clear();
    				activity.allImages = null;
    			}
    			
    			activity.allImages = new ArrayList<ImageItem>();
    			
    			// The empty camera item with id 0 is added first, so photos start at index 1.
    			ImageItem camera = new ImageItem();
    			camera.setId(0L);
    			camera.setImageId("0");
    			camera.setImagePath("");
    			camera.setIsSelected(false);
    			camera.setThumbnailPath("");
    			activity.allImages.add(camera);
    			
    			if (list != null) {
    				for (int i = 0; i < list.size(); i++) {
    					//将其中的照片，加入activity.allImages集合 
    					activity.allImages.addAll(1, list.get(i).imageList);
    				}
    			}
    			
    			activity.photoAdapter.setItems(activity.allImages);
    			activity.photoAdapter.notifyDataSetChanged();
    		}
    		break;
		default:
			break;
    	}
    }  
}
