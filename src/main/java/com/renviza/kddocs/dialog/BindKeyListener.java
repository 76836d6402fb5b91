package com.renviza.kddocs.dialog;

import android.view.KeyEvent;
import android.view.View;

/**
 * Returns true for every key, so the list never passes keys on. Back closes the popup if it is
 * open, otherwise the dialog.
 */
class BindKeyListener implements View.OnKeyListener {
	final BindDialog dialog;
	
	BindKeyListener(BindDialog dialog) {
		this.dialog = dialog;
	}
	
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if (dialog.optionsPopup != null && dialog.optionsPopup.isShowing()) {
    			dialog.optionsPopup.dismiss();
    		} else {
                dialog.dismiss();
    		}
    	}
    	return true;
    }
}
