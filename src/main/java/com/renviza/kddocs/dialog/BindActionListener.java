/*
 * Forwards a row-button click from BindAdapter's callback to the BindDialog that created this
 * listener.
 */
package com.renviza.kddocs.dialog;

import android.view.View;
import android.widget.ImageButton;

import com.renviza.kddocs.adapter.BindClickCallback;

/**
 * Opens the options popup for a row's action button. BindAdapter puts the row position in the
 * button's tag.
 */
class BindActionListener implements BindClickCallback {
	final BindDialog dialog;
	
	BindActionListener(BindDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(View view) {
		// The view must be an ImageButton with an Integer tag, or the casts throw
		// ClassCastException.
		dialog.showOptions((ImageButton) view, (Integer) view.getTag());
	}
}
