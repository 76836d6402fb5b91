/*
 * Passes the tapped ParameterInfo and its position to the dialog's selectListener when one is set
 * and the position is in range, then dismisses the dialog in every case.
 */
package com.renviza.kddocs.dialog;

import android.view.View;
import android.widget.AdapterView;

class ParameterItemClickListener implements AdapterView.OnItemClickListener {
	final ParameterListDialog dialog;
	
	ParameterItemClickListener(ParameterListDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (dialog.selectListener != null
				&& dialog.parameters != null
				&& dialog.parameters.size() > position) {
			dialog.selectListener.onParameterSelected(position, dialog.parameters
					.get(position));
		}
		dialog.dismiss();
	}
}
