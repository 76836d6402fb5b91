/*
 * Runs on the report-edit screen's handler thread and turns background results into UI steps. It
 * stops the load thread, hides the loading dialog, then reloads the report or shows an error;
 * message 54 carries the report id as WS_RESULT.
 */
package com.renviza.kddocs;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.util.ToastUtil;

class ReportEditHandler extends Handler
{
  final ReportEditActivity activity;

  ReportEditHandler(ReportEditActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
      case 54:
        activity.loadThread.interrupt();
        LoadingDialog.dismissDialog();
        int wsResult = msg.getData().getInt("WS_RESULT");
        // Zero or more is taken as a valid id, and a message without WS_RESULT also reads as 0; a
        // negative id means the download failed.
        if (wsResult > -1)
        {
          activity.rowId = wsResult;
          activity.loadReport();
        }
        else
        {
          ToastUtil.show(activity, R.string.report_load_error, Toast.LENGTH_SHORT);
        }
        break;
      // Result from ReportAttachSyncThread. It carries no data, so the report is always reloaded.
      case 55:
        activity.loadThread.interrupt();
        LoadingDialog.dismissDialog();
        activity.loadReport();
        break;
      default:
        break;
    }
  }
}
