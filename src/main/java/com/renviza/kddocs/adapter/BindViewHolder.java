/*
 * Caches the child views of one binding row, looked up once when the row is inflated so reused
 * rows skip the lookups. BindAdapter keeps it in the row's tag and writes to its fields directly.
 */
package com.renviza.kddocs.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renviza.kddocs.R;

/**
 * 组织机构绑定记录项目
 * 
 */
class BindViewHolder {
	final BindAdapter adapter;
	/**
	 * Looked up with the others but not written by BindAdapter.
	 */
	private ImageView statusIcon = null;
	TextView bindedMark = null;
	TextView orgaCodeText = null;
	TextView orgaNameText = null;
	ImageButton actionButton = null;

	public BindViewHolder(BindAdapter adapter, View view) {
		this.adapter = adapter;

		statusIcon = (ImageView) view.findViewById(R.id.left_icon);
		orgaCodeText = (TextView) view.findViewById(R.id.itemTitle);
		bindedMark = (TextView) view.findViewById(R.id.binded_mark);
		orgaNameText = (TextView) view.findViewById(R.id.itemSubtitle);
		actionButton = (ImageButton) view.findViewById(R.id.action_button);
	}

	/**
	 * Clears only the texts; mark visibility and colors are set again by BindAdapter.getView.
	 */
	public void reset() {
		orgaCodeText.setText("");
		orgaNameText.setText("");
	}
}
