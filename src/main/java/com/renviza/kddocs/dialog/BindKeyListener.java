/*
 * Makes the back key on the bind list close the options popup if it is showing, and close the
 * dialog only when no popup is showing.
 */
package com.renviza.kddocs.dialog;

import android.view.KeyEvent;
import android.view.View;

class BindKeyListener implements View.OnKeyListener {
	final BindDialog dialog;
	
	BindKeyListener(BindDialog dialog) {
		this.dialog = dialog;
	}
	
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
    	// Only the key's release acts, so one press closes one thing.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
    		if (dialog.optionsPopup != null && dialog.optionsPopup.isShowing()) {
    			dialog.optionsPopup.dismiss();
    		} else {
                dialog.dismiss();
    		}
    	}
    	// Returns true for every key, including other keys and the back key's press, so the list
    	// consumes every key event it receives.
    	return true;
    }
}
