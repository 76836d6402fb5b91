/*
 * Uploads every attachment from buildUploadList in parallel and reports when all are done. It
 * sizes the shared ThreadPoolManager to at most five workers, with a queue as long as the list. It
 * enqueues one UploadTask per attachment, all sharing one CountDownLatch, and waits on the latch.
 * It then posts message 64 with the attachment count, unless the activity is destroyed, and shuts
 * the pool down on each path out of the wait.
 */
package com.renviza.kddocs;

import android.os.Message;

import com.renviza.kddocs.model.AttachsInfo;
import com.renviza.kddocs.util.ThreadPoolManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class AttachUploadAllThread extends Thread {
    final ReportDetailActivity activity;

    AttachUploadAllThread(ReportDetailActivity reportDetailActivity) {
        this.activity = reportDetailActivity;
    }

    @Override
    public void run() {
        int count = 0;
        super.run();
        // Cleared before uploading starts. The handler's case 67 sets it again when an upload
        // fails, and case 64 then does not switch page.
        this.activity.isLoading = false;
        CountDownLatch latch = null;
        List<AttachsInfo> attachInfos = this.activity.buildUploadList();
        if (attachInfos != null && attachInfos.size() > 0) {
            // at most 5 upload threads
            int size = attachInfos.size();
            // For example, 3 attachments give 3 workers, while 12 give 5 workers and a queue of
            // 12.
            if (size >= 5) {
                size = 5;
            }
            this.activity.backgroundTask = ThreadPoolManager.getInstance();
            this.activity.backgroundTask.setThreadCount(size);
            this.activity.backgroundTask.setQueueSize(attachInfos.size());
            this.activity.backgroundTask.start();
            // The latch is counted per attachment and handed to each task. await only returns once
            // the count reaches zero, which depends on the tasks counting down.
            latch = new CountDownLatch(attachInfos.size());
            while (count < attachInfos.size()) {
                this.activity.backgroundTask.enqueue(new UploadTask(this.activity, attachInfos.get(count), latch));
                count++;
            }
            // For a null or empty list no latch is made and count stays 0, so message 64 goes out
            // at once with 0.
            count = attachInfos.size();
        }
        try {
            if (latch != null) {
                latch.await();
            }
            if (!this.activity.destroyed) {
                Message msg = this.activity.uiHandler.obtainMessage();
                msg.what = 64;
                msg.obj = Integer.valueOf(count);
                this.activity.uiHandler.sendMessage(msg);
            }
            if (this.activity.backgroundTask != null) {
                this.activity.backgroundTask.shutdown();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            if (this.activity.backgroundTask != null) {
                this.activity.backgroundTask.shutdown();
            }
        } catch (Throwable th) {
            if (this.activity.backgroundTask != null) {
                this.activity.backgroundTask.shutdown();
            }
            // Any other throwable is rethrown after the pool has been shut down.
            throw th;
        }
    }
}
