/*
 * Opens the operation menu for a tapped row of AttachFragment's approval-file list. It passes the
 * approval type code, the row position, and the row's upload status and progress views, which are
 * null when no row view is given.
 */
package com.renviza.kddocs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renviza.kddocs.model.AttachsInfo;
import com.renviza.kddocs.service.FileType;

class AttachListItemClickListener implements AdapterView.OnItemClickListener {
	final AttachFragment fragment;
	AttachListItemClickListener(AttachFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView statusView = null;
		ProgressBar proBar = null;
		if (view != null){
			statusView = (TextView)view.findViewById(R.id.upload_status_text);
			proBar = (ProgressBar)view.findViewById(R.id.progress_circular);
		}
		
		if (this.fragment.approveAdapter != null && this.fragment.approveAdapter.getAttachments() != null){
			// The click position indexes the adapter's attachments directly, so rows and list
			// entries must line up one to one.
			AttachsInfo info = this.fragment.approveAdapter.getAttachments().get(position);
			if (info != null){
				this.fragment.showOperateMenu(FileType.ApproveFiles.getCode(), position, info, statusView, proBar);
			}
		}
	}
}
