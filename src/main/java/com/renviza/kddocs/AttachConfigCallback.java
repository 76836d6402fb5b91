/*
 * Acts on the choice made in an attachment's operation menu. It carries the list type, the row
 * position, the attachment, and that row's status and progress views captured when the menu
 * opened. The config name picks the action. "image_upload" checks the fragment's phone and docId
 * before uploading, and "image_view" opens the picture by state and path. "image_delete" hands the
 * row to the fragment's item-click handling, and "image_crop" and "image_merge" do nothing.
 */
package com.renviza.kddocs;

import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renviza.kddocs.dialog.OnConfigSelectedListener;
import com.renviza.kddocs.model.AttachsInfo;
import com.renviza.kddocs.model.ConfigInfo;
import com.renviza.util.ToastUtil;

class AttachConfigCallback implements OnConfigSelectedListener {
	final AttachFragment fragment;
	private final int enterType;
	private final int enterPosition;
	private final AttachsInfo attachInfo;
	private final TextView statusView;
	private final ProgressBar progressBar;
	AttachConfigCallback(AttachFragment fragment, int enterType, int enterPosition, AttachsInfo attachInfo, TextView statusView, ProgressBar progressBar){
		this.fragment = fragment;
		this.enterType = enterType;
		this.enterPosition = enterPosition;
		this.attachInfo = attachInfo;
		this.statusView = statusView;
		this.progressBar = progressBar;
	}
	@Override
	public void onConfigSelected(int position, ConfigInfo config) {
		if (config != null){
			if (config.getName().equals("image_upload")){
				// docId lives on the fragment, set by loadFiles; it stays -1 until a report is
				// loaded, and the upload and bind calls read it there.
				if (TextUtils.isEmpty(this.fragment.phone)){
					ToastUtil.show(this.fragment.getActivity(), R.string.error_msg_phone_tips, Toast.LENGTH_SHORT);
				}else if (this.fragment.docId == -1){
					ToastUtil.show(this.fragment.getActivity(), R.string.select_camera_tips, Toast.LENGTH_SHORT);
				}else{
					// The tapped row's own views go along, so the upload shows its progress on
					// that row.
					this.fragment.uploadFile(this.enterType, this.enterPosition, attachInfo.getPath(), this.statusView, this.progressBar);
				}
			}else if (config.getName().equals("image_view")){
				this.fragment.openPicture(attachInfo.getState(), attachInfo.getPath());
			}else if (config.getName().equals("image_crop")){
				//crop
			}else if (config.getName().equals("image_merge")){
				//merge
			}else if (config.getName().equals("image_delete")){
				//delete this file
				this.fragment.handleItemClick(this.enterType, this.enterPosition, attachInfo);
			}
		}
	}
	
}
