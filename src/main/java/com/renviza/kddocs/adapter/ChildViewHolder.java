/*
 * Caches the checkbox, icon and text views of one ChildAdapter row so a reused row needs no new
 * lookups.
 */
package com.renviza.kddocs.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renviza.kddocs.R;

/**
 * 文件夹项目
 * 
 */
class ChildViewHolder {
	final ChildAdapter adapter;

	CheckBox checkBox;
	ImageView iconView;
	TextView nameText;
	/**
	 * Only cleared in reset; ChildAdapter does not fill it.
	 */
	private TextView subtitleText;

	public ChildViewHolder(ChildAdapter adapter, View view) {
		this.adapter = adapter;

		checkBox = (CheckBox) view.findViewById(R.id.check_box);
		iconView = (ImageView) view.findViewById(R.id.left_icon);
		nameText = (TextView) view.findViewById(R.id.itemTitle);
		subtitleText = (TextView) view.findViewById(R.id.itemSubtitle);
	}

	/**
	 * Unchecks the box and clears both texts; getView then sets the checkbox from the model.
	 */
	public void reset() {
		checkBox.setChecked(false);
		nameText.setText("");
		subtitleText.setText("");
	}
}
