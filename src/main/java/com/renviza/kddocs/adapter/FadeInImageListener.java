package com.renviza.kddocs.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInImageListener extends com.b.a.b.f.c {
	/**
	 * Shared by all instances, so a URI listed here skips the 500 call on later loads.
	 */
	static final List<String> displayedUrls = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedUrls.contains(imageUri);
			if (firstDisplay) {
				com.b.a.b.c.b.a(imageView, 500);
				displayedUrls.add(imageUri);
			}
		}
	}
}
