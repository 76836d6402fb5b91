/*
 * Holds the single text view of a ConfigAdapter row, found once per inflated row and cleared by
 * reset before reuse.
 */
package com.renviza.kddocs.adapter;

import android.view.View;
import android.widget.TextView;

import com.renviza.kddocs.R;

/**
 * 配置Item项目
 * 
 */
class ConfigViewHolder {
	final ConfigAdapter adapter;

	TextView nameText = null;

	public ConfigViewHolder(ConfigAdapter adapter, View view) {
		this.adapter = adapter;
		nameText = (TextView) view.findViewById(R.id.text);
	}

	public void reset() {
		nameText.setText("");
	}
}
