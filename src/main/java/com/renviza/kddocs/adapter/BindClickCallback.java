/*
 * Receives the action-button view clicked in a BindAdapter row; the view's tag holds the row
 * position.
 */
package com.renviza.kddocs.adapter;

import android.view.View;

public interface BindClickCallback {
	public void onItemClick(View view);
}
