/*
 * Reports the tapped ConfigInfo and its position to the dialog's listener when a listener exists
 * and the position is in range, and closes the dialog in every case.
 */
package com.renviza.kddocs.dialog;

import android.view.View;
import android.widget.AdapterView;

class ConfigItemClickListener implements AdapterView.OnItemClickListener {
	final ConfigDialog dialog;
	
	ConfigItemClickListener(ConfigDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (dialog.selectListener != null 
				&& dialog.configs != null 
				&& dialog.configs.size() > position) {
			dialog.selectListener.onConfigSelected(position, dialog.configs.get(position));
		}
		dialog.dismiss();
	}

}
