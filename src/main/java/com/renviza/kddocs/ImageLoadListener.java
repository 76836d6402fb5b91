/*
 * Sets a PhotoView's scale type over an image load: centered while loading and after a failure,
 * fit-centered once done. A shared record of uris already shown lets the fade-in play only on a
 * uri's first display, across every listener instance.
 */
package com.renviza.kddocs;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.renviza.kddocs.widget.imageview.PhotoView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class ImageLoadListener extends SimpleImageLoadingListener {
    /**
     * Static and synchronized, so every listener and loader thread shares one record. Entries are
     * never removed here, so it grows by one per distinct uri shown.
     */
    static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());
    
    @Override  
    public void onLoadingStarted(String imageUri, View view) {  
		super.onLoadingStarted(imageUri, view);
		// A load with no target view is skipped.
		if (view != null)
			((PhotoView)view).setScaleType(ImageView.ScaleType.CENTER);
    }  
    
    @Override 
    public void onLoadingComplete(final String imageUri, View view,
			Bitmap loadedBitmap) {
		// Unlike the other two callbacks, this one does not call the superclass first.
		if (view != null) {
			((PhotoView)view).setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		
		if (loadedBitmap != null) {
			PhotoView imgView = (PhotoView) view;
			// FadeInBitmapDisplayer.animate(imgView, 500) runs only the first time a uri gets a
			// bitmap. Later loads of that uri skip it. The view must be a PhotoView, or the cast throws.
			boolean isFirstDisplay = !loadedUris.contains(imageUri);
			if (isFirstDisplay) {
				FadeInBitmapDisplayer.animate(imgView, 500);  
				loadedUris.add(imageUri);  
			}
		}
	}  
    
    @Override  
    public void onLoadingFailed(String imageUri, View view,
    		FailReason failReason) {  
		super.onLoadingFailed(imageUri, view, failReason);
		if (view != null)
			((PhotoView)view).setScaleType(ImageView.ScaleType.CENTER);
    }
}
