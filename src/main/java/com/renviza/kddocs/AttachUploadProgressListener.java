/*
 * Created for one upload together with its AttachUploadTask. Each onProgress call turns the byte
 * count into a one-element array for the task's postProgress.
 */
package com.renviza.kddocs;

import com.renviza.kddocs.util.ProgressListener;

/**
 * Converts bytes sent into a whole-number percentage for the upload task.
 */
class AttachUploadProgressListener implements ProgressListener {

	final AttachUploadTask task;
	
	AttachUploadProgressListener(AttachUploadTask task){
		this.task = task;
	}
	
	@Override
	public void onProgress(long current) {
		// The multiplication happens in long before the division. For example, 512 of 2048 bytes
		// gives 25.
		this.task.postProgress(new Integer[]{(int)((current * 100) / this.task.contentLength)});
	}
	
}
