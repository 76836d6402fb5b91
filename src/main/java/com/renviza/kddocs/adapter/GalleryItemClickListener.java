/*
 * Passes a tap on a gallery image to the grid adapter's listener, if one is set, as an ImageView.
 */
package com.renviza.kddocs.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * 点击图片
 * 
 */
class GalleryItemClickListener implements View.OnClickListener {
	final GalleryGridAdapter adapter;

	GalleryItemClickListener(GalleryGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (adapter.listener != null) {
			// The cast requires this listener to be attached only to ImageViews.
			adapter.listener.onImageClick((ImageView)view);
		}
	}
}
