/*
 * Uses dbHelper.submitUpdateTime to count the rows for activity.rowId that changed since their
 * last stored update time, then fetches them page by page with fetchAttachs. destroyed is read at
 * the start and before each page, but not again before the post. So 55 still goes out if the
 * activity closes during paging, while an exception skips the post.
 */
package com.renviza.kddocs;

import android.os.Message;

import com.renviza.kddocs.util.FileHelper;
import com.renviza.util.DateUtil;

/**
 * Same page-by-page submission as ReportLoadThread, but for the current rowId. It posts 55 with no
 * data.
 */
class ReportAttachSyncThread extends Thread
{
  final ReportEditActivity activity;

  ReportAttachSyncThread(ReportEditActivity activity)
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
        // A negative rowId skips submission, but 55 is still posted so the handler reloads.
        if (activity.rowId > -1)
        {
          // Formatted once and passed to the count and to every page, so all pages refer to the
          // same starting time.
          String strTime = DateUtil.formatTimestamp(activity.dbHelper.getLastUpdateTime(activity.rowId));
          
          int imageNum = activity.dbHelper.submitUpdateTime(activity.rowId, "", strTime);
          // A count of 0 or below skips paging, and 55 is still posted.
          if (imageNum > 0)
          {
            // 每页500条
            int pageSum = FileHelper.ceilDivide(imageNum, 500);
            
            // For 1200 rows at 500 a page, pages 1 to 3 are fetched, and the last holds 200.
            for (int i = 1; i <= pageSum; i++)
            {
              //如果界面已关闭，不再提交
              if (activity.destroyed)
              {
                // Once destroyed, the remaining iterations do nothing.
                continue;
              }
              
              int imageResult = activity.dbHelper.fetchAttachs(activity.rowId, "", strTime, i);
              if (imageResult == -1)
              {
                // -1 stops further pages. Nothing is reported back for the pages left unsent.
                break;
              }
            }
          }
        }
        
        // Posted whether paging ran in full, ended early or was skipped.
        Message msg = activity.handler.obtainMessage();
        msg.what = 55;
        activity.handler.sendMessage(msg);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
