/*
 * Caches the image, check icon and progress bar of one GalleryGridAdapter cell. The views are
 * found once per inflated cell, and the adapter reads these fields directly.
 */
package com.renviza.kddocs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renviza.kddocs.R;

/**
 * 相册项目
 * 
 */
class GalleryViewHolder {
	final GalleryGridAdapter adapter;

	ImageView imageView = null;
	ImageView checkIcon = null;
	ProgressBar progressBar = null;

	public GalleryViewHolder(GalleryGridAdapter adapter, View view) {
		this.adapter = adapter;

		imageView = (ImageView) view.findViewById(R.id.image);
		checkIcon = (ImageView) view.findViewById(R.id.check_icon);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
	}

	/**
	 * Puts back the placeholder image and unchecked icon and hides the progress bar, so a reused
	 * cell shows no trace of its previous picture before the new one loads.
	 */
	public void reset() {
		imageView.setImageResource(R.drawable.ic_folder);
		checkIcon.setImageResource(R.drawable.ic_unchecked);
		progressBar.setVisibility(View.GONE);
	}
}
