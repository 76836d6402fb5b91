/*
 * Fills AttachFragment's approval and operator-card lists from a broadcast's image list. It builds
 * one AttachsInfo per image with id 0, state 0 and the fragment's docId, then gives the fragment's
 * list to the matching adapter and redraws it. The lists are created lazily and only appended to,
 * so repeated broadcasts add up.
 */
package com.renviza.kddocs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renviza.kddocs.model.AttachsInfo;
import com.renviza.kddocs.model.ImageItem;
import com.renviza.kddocs.service.FileType;
import com.renviza.kddocs.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns images picked elsewhere into pending attachments. "ENTER_TYPE" 1 adds approval files and 3
 * adds operator-card files. Other types and empty selections are ignored.
 */
class AttachBroadcastReceiver extends BroadcastReceiver {
	final AttachFragment fragment;
	AttachBroadcastReceiver(AttachFragment fragment){
		this.fragment = fragment;
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null){
			// A missing ENTER_TYPE stays 0, which matches no case.
			int enterType = 0;
			if (intent.hasExtra("ENTER_TYPE")){
				enterType = intent.getIntExtra("ENTER_TYPE", 0);
			}
			List<ImageItem> selectedList = null;
			if (intent.hasExtra("SELECTED_LIST")){
				// The cast is unchecked: a serializable extra that is not a List throws
				// ClassCastException here.
				selectedList = (List<ImageItem>)intent.getSerializableExtra("SELECTED_LIST");
			}
			
			if (selectedList != null && selectedList.size() > 0){
				switch(enterType){
				case 1:
					//上传审批材料
					int approveAddSort = 9999;
					
					for (ImageItem it : selectedList){
						if (this.fragment.approveFiles == null){
							this.fragment.approveFiles = new ArrayList<AttachsInfo>();
						}
						AttachsInfo info = new AttachsInfo();
						info.setId(0);
						// An empty path leaves the name unset, but the path is still stored as it
						// is.
						if (!TextUtils.isEmpty(it.getImagePath())){
							info.setName(FileUtils.getFileName(it.getImagePath()));
						}
						
						info.setPath(it.getImagePath());
						info.setSort(approveAddSort);
						info.setState(0);
						info.setTargetId(this.fragment.docId);
						info.setType(FileType.ApproveFiles.getCode());
						this.fragment.approveFiles.add(info);
						
						approveAddSort--;
					}
					// The adapter gets the fragment's whole list, so entries from earlier
					// broadcasts stay visible.
					this.fragment.approveAdapter.setAttachments(this.fragment.approveFiles);
					this.fragment.approveAdapter.notifyDataSetChanged();
					
					break;
				case 3:
					int operAddSort = 9999;
					
					for (ImageItem it : selectedList){
						if (this.fragment.operFiles == null){
							this.fragment.operFiles = new ArrayList<AttachsInfo>();
						}
						AttachsInfo info = new AttachsInfo();
						info.setId(0);
						if (!TextUtils.isEmpty(it.getImagePath())){
							info.setName(FileUtils.getFileName(it.getImagePath()));
						}
						info.setPath(it.getImagePath());
						info.setSort(operAddSort);
						info.setState(0);
						info.setTargetId(this.fragment.docId);
						info.setType(FileType.OperCardNoFiles.getCode());
						this.fragment.operFiles.add(info);
						
						operAddSort--;
					}
					this.fragment.operAdapter.setAttachments(this.fragment.operFiles);
					this.fragment.operAdapter.notifyDataSetChanged();
					break;
				}
			}
			
		}
	}
	
}
