/*
 * Handles a tap on a ChildAdapter row checkbox. It stores the box's new state in the bound
 * ChildInfo, if there is one. Then it reports that state, the position and the item to the
 * adapter's callback, if one is set.
 */
package com.renviza.kddocs.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.renviza.kddocs.model.ChildInfo;

/**
 * 子项勾选点击事件
 * 
 */
class ChildCheckListener implements View.OnClickListener {
	final ChildAdapter adapter;
	private final ChildInfo child;
	private final int position;

	ChildCheckListener(ChildAdapter adapter, ChildInfo item, int position) {
		this.adapter = adapter;
		this.child = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The cast holds because ChildAdapter only attaches this listener to the row's CheckBox.
		CheckBox checkBox = (CheckBox) v;
		if (this.child != null) {
			// The CheckBox has already toggled when onClick runs, so isChecked is the new state;
			// saving it lets later binds show it.
			this.child.setIsChecked(checkBox.isChecked());
		}

		if (adapter.listener != null) {
			adapter.listener.onChildChecked(v, checkBox.isChecked(), this.position, this.child);
		}
	}
}
