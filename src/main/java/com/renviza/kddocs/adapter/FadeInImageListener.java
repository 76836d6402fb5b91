/*
 * Fades an image in for 500 ms once it has loaded, but only the first time its URI is shown. Shown
 * URIs go in one list shared by every instance, so a row rebound to an image already seen shows it
 * without the fade.
 */
package com.renviza.kddocs.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInImageListener extends SimpleImageLoadingListener {
	/**
	 * Static, so all instances share it; the synchronized wrapper guards each single call on the
	 * list.
	 */
	static final List<String> displayedUrls = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			// Assumes the loader displayed into an ImageView.
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedUrls.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedUrls.add(imageUri);
			}
		}
	}
}
