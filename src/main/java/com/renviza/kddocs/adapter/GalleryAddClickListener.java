package com.renviza.kddocs.adapter;

import android.view.View;

/**
 * 点击增加项目
 * 
 */
class GalleryAddClickListener implements View.OnClickListener {
	final GalleryAdapter adapter;

	GalleryAddClickListener(GalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// Clicks are ignored while the adapter's addCallback is null.
		if (adapter.addCallback != null) {
			adapter.addCallback.onAddClick(view);
		}
	}
}
