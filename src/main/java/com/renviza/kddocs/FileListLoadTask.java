/*
 * Loads the file list off the main thread and puts it into FileListActivity's adapter.
 * onPreExecute shows the shared LoadingDialog. It is dismissed when the load completes or the task
 * is cancelled. doInBackground calls loadFiles on the worker thread, and onPostExecute passes the
 * result to showFiles on the UI thread.
 */
package com.renviza.kddocs;

import android.os.AsyncTask;

import com.renviza.kddocs.model.ChildInfo;
import com.renviza.kddocs.util.FileUtils;
import com.renviza.kddocs.util.LoadingDialog;

import java.util.List;

class FileListLoadTask extends AsyncTask<Void, Void, List<ChildInfo>> { 
	
	private boolean refresh = false;
	
	public FileListLoadTask(FileListActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}
	
	final FileListActivity activity;
	
    /**
     * Lists the children of the activity's FileUtils.getTertiaryDirPath directory, each with the
     * launcher icon. This runs on the worker thread, so it must not touch views.
     */
    protected List<ChildInfo> loadFiles(Void... params) {
    	return FileUtils.listChildInfos(FileUtils.getTertiaryDirPath(activity), R.drawable.ic_launcher, true);
    }
    
    /**
     * The dialog is dismissed before the adapter check, so a missing adapter drops the list
     * without leaving the dialog open.
     */
    protected void showFiles(List<ChildInfo> children) {
    	LoadingDialog.dismissDialog();
    	if (activity.adapter != null) {
    		activity.adapter.setChildren(children);
    		activity.adapter.notifyDataSetChanged();
    	}
    }

	@Override
	protected List<ChildInfo> doInBackground(Void... params) {
		
		return loadFiles(params);
	}
	
	@Override
    protected void onCancelled() {
        super.onCancelled();
        LoadingDialog.dismissDialog();
    }
	
	@Override
    protected void onPreExecute() {
        LoadingDialog.showDialog(activity);
        
    }
	
	@Override 
    protected void onPostExecute(List<ChildInfo> files) {
        showFiles(files);
    }
    
}
