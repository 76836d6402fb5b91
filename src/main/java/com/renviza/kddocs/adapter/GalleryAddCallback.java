/*
 * Receives the clicked add view, forwarded by GalleryAddClickListener when a callback is set.
 */
package com.renviza.kddocs.adapter;

import android.view.View;

public interface GalleryAddCallback {
	public void onAddClick(View view);
}
