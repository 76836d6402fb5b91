package com.renviza.kddocs.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.renviza.kddocs.R;

class BindItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final BindDialog dialog;
	
	BindItemLongClickListener(BindDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The options popup is anchored on the row's delete button.
		ImageButton button = (ImageButton) view.findViewById(R.id.btn_bind_delete);
		dialog.showOptions(button, position);
		// Consumed, so the long press does not also count as a click on the row.
		return true;
	}
}
