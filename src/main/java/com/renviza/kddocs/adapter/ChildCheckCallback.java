package com.renviza.kddocs.adapter;

import android.view.View;

import com.renviza.kddocs.model.ChildInfo;

public interface ChildCheckCallback {
	/**
	 * checked is the new checked state; item may be null.
	 */
	public void onChildChecked(View view, boolean checked, int position, ChildInfo item);
}
