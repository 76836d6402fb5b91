/*
 * Caches the title, subtitle, action button and progress bar of one AttachsAdapter row. The views
 * are found once per inflated row, and the adapter writes to these fields directly.
 */
package com.renviza.kddocs.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renviza.kddocs.R;

/**
 * 任务列表Item项目
 * 
 */
class TransferViewHolder {
	final AttachsAdapter adapter;

	TextView titleText;
	TextView subtitleText;
	ImageButton actionButton;
	ProgressBar progressBar;

	public TransferViewHolder(AttachsAdapter adapter, View view) {
		this.adapter = adapter;

		titleText = (TextView) view.findViewById(R.id.itemTitle);
		subtitleText = (TextView) view.findViewById(R.id.itemSubtitle);
		actionButton = (ImageButton) view.findViewById(R.id.transfer_button);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
	}

	public void reset() {
		titleText.setText("");
		subtitleText.setText("");
		progressBar.setProgress(0);
		// Drops the old click listener so a reused row's button does nothing for its previous item
		// until it is bound again.
		actionButton.setOnClickListener(null);
	}
}
