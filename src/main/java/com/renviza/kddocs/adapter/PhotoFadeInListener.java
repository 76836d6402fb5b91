/*
 * Manages a PhotoView's scale type around an image load. The image is centered at its natural size
 * while loading or after a failure, and fit to the view once loading completes. Each loaded image
 * fades in over 500 ms the first time its URI appears. A static list shared by all instances
 * records the URIs already shown.
 */
package com.renviza.kddocs.adapter;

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

class PhotoFadeInListener extends SimpleImageLoadingListener {
	/**
	 * Static and separate from FadeInImageListener's list, so the two track shown URIs on their
	 * own.
	 */
	static final List<String> displayedUrls = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		super.onLoadingStarted(imageUri, view);
		if(view != null) {
			PhotoView imageView = (PhotoView)view;
			// CENTER shows the pending image unscaled in the middle of the view.
			imageView.setScaleType(ImageView.ScaleType.CENTER);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if(view != null) {
			PhotoView imageView = (PhotoView)view;
			// Switches to FIT_CENTER on completion, whether or not a bitmap came back.
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}

		if (loadedImage != null) {
			PhotoView imageView = (PhotoView) view;
			boolean firstDisplay = !displayedUrls.contains(imageUri);
			if (firstDisplay) {
				// Fades only on a URI's first display, so showing the same photo again appears at
				// once.
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedUrls.add(imageUri);
			}
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		if(view != null) {
			PhotoView imageView = (PhotoView)view;
			// Returns to CENTER so the failure image is shown unscaled.
			imageView.setScaleType(ImageView.ScaleType.CENTER);
		}
	}
}
