/*
 * Turns byte counts reported during an upload into a percentage and posts it as message 66 to the
 * detail screen. Each message is tagged with the attachment's type and sort index as UPLOAD_TYPE
 * and UPLOAD_INDEX.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Message;

import com.renviza.kddocs.util.ProgressListener;

class UploadProgressListener implements ProgressListener
{
  final UploadTask task;

  UploadProgressListener(UploadTask task)
  {
    this.task = task;
  }

  @Override
  public void onProgress(long current)
  {
    Message msg = task.activity.uiHandler.obtainMessage();
    msg.what = 66;
    Bundle dataBundle = new Bundle();
    dataBundle.putInt("UPLOAD_TYPE", task.attachsInfo.getType());
    dataBundle.putInt("UPLOAD_INDEX", task.attachsInfo.getSort());
    // The base is the length of the whole multipart entity that UploadTask measured, e.g. 512 of
    // 2048 bytes gives 25.
    dataBundle.putInt("UPLOAD_PROGRESS", (int) (current * 100 / task.contentLength));
    msg.setData(dataBundle);
    task.activity.uiHandler.sendMessage(msg);
  }
}
