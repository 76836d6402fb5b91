/*
 * Forwards taps on an attachment row's action button to the adapter's OnAttachClickListener, using
 * the row position stored in the button's tag.
 */
package com.renviza.kddocs.adapter;

import android.view.View;

import com.renviza.kddocs.model.AttachsInfo;

class AttachClickListener implements View.OnClickListener {

	final AttachsAdapter adapter;

	AttachClickListener(AttachsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			int position = Integer.parseInt(v.getTag().toString().trim());
			AttachsInfo attach = null;
			// attach stays null when the list is missing or too short, and the listener is still
			// called.
			if (adapter.attachments != null && adapter.attachments.size() > position)
				attach = adapter.attachments.get(position);
			if (adapter.clickListener != null) {
				adapter.clickListener.onAttachAction(v, position, attach);
			}
		}
		
	}

}
