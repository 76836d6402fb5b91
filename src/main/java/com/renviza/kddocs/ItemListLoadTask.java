/*
 * Reloads an attachment folder's file list in the background, optionally deleting the selected
 * files first. onPreExecute shows the loading dialog. doInBackground deletes, lists
 * activity.attachPath and rebuilds activity.items as image items. onPostExecute closes the dialog
 * and gives the child list to the adapter, and cancelling also closes the dialog.
 */
package com.renviza.kddocs;

import android.os.AsyncTask;

import com.renviza.kddocs.model.ChildInfo;
import com.renviza.kddocs.model.ImageItem;
import com.renviza.kddocs.util.FileUtils;
import com.renviza.kddocs.util.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

class ItemListLoadTask extends AsyncTask {
	final ItemListActivity activity;
	/**
	 * When true, every selected path is deleted before listing, so the new list no longer shows
	 * those files.
	 */
	private boolean deleteFiles = false;
	
	public ItemListLoadTask(ItemListActivity activity, boolean deleteFiles) {
		this.activity = activity;
		this.deleteFiles = deleteFiles;
	}
	
	protected List<ChildInfo> loadImages(Void... params) {
		if (deleteFiles) {
			// selectedItems must be non-null when deleting; null entries and empty paths are
			// skipped.
			for (int i = 0; i < activity.selectedItems.size(); i++) {
				ChildInfo child = activity.selectedItems.get(i);
				if (child == null || TextUtils.isEmpty(child.getPath()))
					continue;
				
				String imagePath = child.getPath().replace("file:///", "");
				try {
					File file = new File(imagePath);
					FileUtils.deleteRecursively(file);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}		
		// If listChildInfos returns null, activity.items keeps its old contents and the adapter
		// receives null.
		List<ChildInfo> childs = FileUtils.listChildInfos(activity.attachPath, R.drawable.ic_empty_normal, false);
		if (childs != null) {
			if (activity.items != null) {
				// Clearing empties the old list object itself, so any holder of that reference
				// sees it empty rather than stale.
				activity.items.clear();
				activity.items = null;
			}
			activity.items = new ArrayList<ImageItem>();
			
			for (ChildInfo c : childs) {
				ImageItem i = new ImageItem();
				// The id becomes a long by way of its decimal text.
				i.setId(Long.parseLong(String.valueOf(c.getId())));
				// The child path is already a file:/// uri.
				i.setImagePath(c.getPath());
				
				activity.items.add(i);
			}
		}
		
		return childs;
	}
	
	protected void showImages(List<ChildInfo> childs) {
		//关闭对话框
		LoadingDialog.dismissDialog();
		
		//显示图片
		if (activity.adapter != null) {
			activity.adapter.setChildren(childs);
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadImages((Void[]) params);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		
		LoadingDialog.dismissDialog();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// result is the list returned by loadImages, possibly null.
		showImages((List<ChildInfo>)result);
	}
	
	@Override
	protected void onPreExecute() {
		LoadingDialog.showDialog(activity);
	}
}
