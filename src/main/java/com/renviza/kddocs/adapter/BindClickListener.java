/*
 * Forwards a row action-button click to the adapter's listener, read at click time, so a later
 * setListener still applies; with no listener the click is dropped.
 */
package com.renviza.kddocs.adapter;

import android.view.View;

/**
 * 绑定点击事件
 * 
 */
class BindClickListener implements View.OnClickListener {
	final BindAdapter adapter;

	BindClickListener(BindAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(v);
		}
	}
}
