/*
 * Caches the header, icon, title, subtitle and show-icon views of one FirstLevelIconAdapter row.
 * The views are found once per inflated row, and the adapter writes to these fields directly.
 */
package com.renviza.kddocs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renviza.kddocs.R;

/**
 * 一级列表Item信息
 * 
 */
class FirstLevelIconViewHolder {
	final FirstLevelIconAdapter adapter;

	TextView catalogText = null;
	ImageView iconView;
	TextView titleText;
	TextView subtitleText;
	ImageView showIcon;

	public FirstLevelIconViewHolder(FirstLevelIconAdapter adapter, View view) {
		this.adapter = adapter;

		catalogText = (TextView) view.findViewById(R.id.catalog);
		iconView = (ImageView) view.findViewById(R.id.left_icon);
		titleText = (TextView) view.findViewById(R.id.itemTitle);
		subtitleText = (TextView) view.findViewById(R.id.itemSubtitle);
		showIcon = (ImageView) view.findViewById(R.id.show_icon);
	}

	/**
	 * Clears only the three texts; visibility and images are set again by
	 * FirstLevelIconAdapter.getView.
	 */
	public void reset() {
		catalogText.setText("");
		titleText.setText("");
		subtitleText.setText("");
	}
}
