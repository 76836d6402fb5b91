/*
 * Receives the ImageView of a clicked gallery image, passed on by GalleryItemClickListener.
 */
package com.renviza.kddocs.adapter;

import android.widget.ImageView;

public interface GalleryItemCallback {
	public void onImageClick(ImageView imageView);
}
