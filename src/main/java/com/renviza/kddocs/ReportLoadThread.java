/*
 * Background job for the report-edit screen. It downloads the report for the activity's
 * organisation code and phone, then pulls its attachments page by page. It posts message 54 with
 * the result to ReportEditHandler, and checks the activity's destroyed flag between steps.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Message;

import com.renviza.kddocs.util.FileHelper;
import com.renviza.util.DateUtil;

class ReportLoadThread extends Thread
{
  final ReportEditActivity activity;

  ReportLoadThread(ReportEditActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    super.run();
    try
    {
      if (!activity.destroyed)
      {
        int wsResult = activity.reportDao.downloadReport(activity.orgaCode, activity.phone);
        
        if (wsResult > -1)
        {
          // The last update time for this report id becomes the timestamp sent with the submit and
          // with each page fetch.
          String strTime = DateUtil.formatTimestamp(activity.dbHelper.getLastUpdateTime(wsResult));
          
          // The return value is used as the number of attachments to fetch; zero or less skips
          // paging.
          int imageNum = activity.dbHelper.submitUpdateTime(wsResult, "", strTime);
          if (imageNum > 0)
          {
            // 每页500条
            int pageSum = FileHelper.ceilDivide(imageNum, 500);
            
            // Pages are numbered from 1. Once the screen is destroyed, the remaining pages are
            // passed over without a fetch, and a -1 from a fetch ends paging.
            for (int i = 1; i <= pageSum; i++)
            {
              //如果界面已关闭，不再提交
              if (activity.destroyed)
              {
                continue;
              }
              
              int imageResult = activity.dbHelper.fetchAttachs(wsResult, "", strTime, i);
              if (imageResult == -1)
              {
                break;
              }
            }
          }
        }
        
        // Sent after a failed download too, so the handler can show the load error; if anything
        // above throws, nothing is sent.
        Message msg = activity.handler.obtainMessage();
        msg.what = 54;
        Bundle dataBundle = new Bundle();
        dataBundle.putInt("WS_RESULT", wsResult);
        msg.setData(dataBundle);
        activity.handler.sendMessage(msg);
      }
    } 
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
