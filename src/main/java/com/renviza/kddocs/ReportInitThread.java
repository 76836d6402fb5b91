package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.renviza.kddocs.util.FileHelper;
import com.renviza.util.DateUtil;

/**
 * Looks up the report id for orgaCode and userPhone, fetches its changed attachments in pages of
 * 500, then posts code 54 with the id.
 */
class ReportInitThread extends Thread {
    final ReportDetailActivity activity;

    ReportInitThread(ReportDetailActivity reportDetailActivity) {
        this.activity = reportDetailActivity;
    }

    @Override
    public void run() {
        super.run();
        try {
            if (!this.activity.destroyed) {
                // prepare() here gives this thread a looper for the work below. The looper is
                // told to quit before loop() at the end, so loop() only delivers what is already
                // queued and the thread then ends.
                Looper.prepare();
                int result = this.activity.reportRepo.downloadReport(this.activity.orgaCode, this.activity.userPhone);
                // Attachments are fetched only for ids above 0. Any result, including 0 or
                // negative, is still sent to the handler.
                if (result > 0) {
                    String lastUpdateTime = DateUtil.formatTimestamp(this.activity.attachRepo.getLastUpdateTime(result));
                    int total = this.activity.attachRepo.submitUpdateTime(result, "", lastUpdateTime);
                    if (total > 0) {
                        // fetch the attachments page by page, 500 per page
                        int totalPage = FileHelper.ceilDivide(total, 500);
                        for (int i = 1; i <= totalPage; i++) {
                            if (this.activity.destroyed) {
                                break;
                            }
                            total = this.activity.attachRepo.fetchAttachs(result, "", lastUpdateTime, i);
                            // -1 ends paging early, and pages already fetched are kept.
                            if (total == -1) {
                                break;
                            }
                        }
                    }
                }
                Message msg = this.activity.uiHandler.obtainMessage();
                msg.what = 54;
                Bundle bundle = new Bundle();
                bundle.putInt("WS_RESULT", result);
                msg.setData(bundle);
                this.activity.uiHandler.sendMessage(msg);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
