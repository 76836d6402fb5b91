/*
 * Caches the header, icon, title, subtitle and badge views of one FirstLevelAdapter row. The views
 * are found once per inflated row, and the adapter reads and writes these fields directly.
 */
package com.renviza.kddocs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renviza.kddocs.R;

/**
 * 一级列表Item
 * 
 */
class FirstLevelViewHolder {
	final FirstLevelAdapter adapter;

	TextView catalogText = null;
	ImageView iconView;
	TextView titleText;
	TextView subtitleText;
	TextView badgeText;

	public FirstLevelViewHolder(FirstLevelAdapter adapter, View view) {
		this.adapter = adapter;

		catalogText = (TextView) view.findViewById(R.id.catalog);
		iconView = (ImageView) view.findViewById(R.id.left_icon);
		titleText = (TextView) view.findViewById(R.id.itemTitle);
		subtitleText = (TextView) view.findViewById(R.id.itemSubtitle);
		badgeText = (TextView) view.findViewById(R.id.badge);
	}

	/**
	 * Clears only the three texts; visibility and the icon image are left for
	 * FirstLevelAdapter.getView to set.
	 */
	public void reset() {
		catalogText.setText("");
		titleText.setText("");
		subtitleText.setText("");
	}
}
