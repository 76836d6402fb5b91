/*
 * Main-thread receiver for the version check. On what 1 it stops the load thread, hides the
 * loading dialog and uses msg.obj to choose between a toast and the update dialog.
 */
package com.renviza.kddocs;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.util.ToastUtil;

class SystemSettingHandler extends Handler
{
  final SystemSettingActivity activity;

  SystemSettingHandler(SystemSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
      case 1:
        activity.loadThread.interrupt();
        LoadingDialog.dismissDialog();
        // String.valueOf turns a null obj into the text "null", which is why that text is checked
        // below.
        String result = String.valueOf(msg.obj);
        // An empty or "null" result shows the clean_repeat message. Otherwise the trimmed result
        // goes to the update dialog.
        if (TextUtils.isEmpty(result) || result.equals("null"))
        {
          ToastUtil.show(activity, R.string.clean_repeat, Toast.LENGTH_SHORT);
        }
        else
        {
          result = result.trim();
          activity.showUpdateDialog(result);
        }
        break;
      default:
        break;
    }
  }
}
