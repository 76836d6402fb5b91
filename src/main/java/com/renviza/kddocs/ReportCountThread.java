/*
 * Refreshes the current report's attachments in the background and reports how many were fetched.
 * For a report id of 0 or more, it reads the last update time and asks submitUpdateTime how many
 * records changed since then. It fetches them with fetchAttachs in pages of 500 and sums the
 * per-page counts. The sum goes to uiHandler as message 55, where a positive count triggers
 * refreshData.
 */
package com.renviza.kddocs;

import android.os.Message;

import com.renviza.kddocs.util.FileHelper;
import com.renviza.util.DateUtil;

class ReportCountThread extends Thread {
    final ReportDetailActivity activity;

    ReportCountThread(ReportDetailActivity reportDetailActivity) {
        this.activity = reportDetailActivity;
    }

    @Override
    public void run() {
        super.run();
        try {
            if (!this.activity.destroyed) {
                int result = 0;
                // A negative id skips the sync, and the message still goes out with 0.
                if (this.activity.reportId > -1) {
                    String lastUpdateTime = DateUtil.formatTimestamp(this.activity.attachRepo.getLastUpdateTime(this.activity.reportId));
                    int total = this.activity.attachRepo.submitUpdateTime(this.activity.reportId, "", lastUpdateTime);
                    if (total > 0) {
                        // fetch the attachments page by page, 500 per page
                        int totalPage = FileHelper.ceilDivide(total, 500);
                        // Pages are requested from 1 up to totalPage inclusive.
                        for (int i = 1; i <= totalPage; i++) {
                            // Checking destroyed before each page stops a long sync once the
                            // screen is gone. Whatever was summed so far is still posted.
                            if (this.activity.destroyed) {
                                break;
                            }
                            total = this.activity.attachRepo.fetchAttachs(this.activity.reportId, "", lastUpdateTime, i);
                            // A page result of -1 stops fetching, but counts from pages already
                            // fetched are still reported.
                            if (total == -1) {
                                break;
                            }
                            result += total;
                        }
                    }
                }
                Message msg = this.activity.uiHandler.obtainMessage();
                msg.what = 55;
                msg.obj = Integer.valueOf(result);
                this.activity.uiHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure ends the wait too, as a count of 0.
            this.activity.uiHandler.obtainMessage(55, Integer.valueOf(0)).sendToTarget();
        }
    }
}
