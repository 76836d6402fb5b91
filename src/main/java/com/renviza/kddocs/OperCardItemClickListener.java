/*
 * Opens the operation menu for a tapped row of AttachFragment's operator-card list. It works like
 * the approval-list listener but reads from operAdapter and passes the operator-card type code,
 * the row position, and the row's status and progress views.
 */
package com.renviza.kddocs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renviza.kddocs.model.AttachsInfo;
import com.renviza.kddocs.service.FileType;

class OperCardItemClickListener implements AdapterView.OnItemClickListener {
	final AttachFragment fragment;
	OperCardItemClickListener(AttachFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With no row view, null status and progress views go to showOperateMenu.
		TextView statusView = null;
		ProgressBar proBar = null;
		if (view != null){
			statusView = (TextView)view.findViewById(R.id.upload_status_text);
			proBar = (ProgressBar)view.findViewById(R.id.progress_circular);
		}
		if (this.fragment.operAdapter != null && this.fragment.operAdapter.getAttachments() != null){
			// The click position indexes operAdapter's attachments directly. Nothing happens if
			// the adapter, its list or the entry at that position is missing.
			AttachsInfo info = this.fragment.operAdapter.getAttachments().get(position);
			if (info != null){
				this.fragment.showOperateMenu(FileType.OperCardNoFiles.getCode(), position, info, statusView, proBar);
			}
		}
	}
	
}
