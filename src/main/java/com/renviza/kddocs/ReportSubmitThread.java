/*
 * Submits the report and its attachment list in the background through reportRepo.uploadReport,
 * with the user phone and orga code. The result is posted as message 57, which ReportDetailHandler
 * treats as success when positive.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Message;

import com.renviza.kddocs.model.SimpleReportInfo;

import java.util.List;

class ReportSubmitThread extends Thread {
    final ReportDetailActivity activity;
    private final List attachments;
    private final SimpleReportInfo report;

    ReportSubmitThread(ReportDetailActivity reportDetailActivity, SimpleReportInfo simpleReportInfo, List list) {
        this.activity = reportDetailActivity;
        this.report = simpleReportInfo;
        this.attachments = list;
    }

    @Override
    public void run() {
        super.run();
        try {
            if (!this.activity.destroyed) {
                int result = this.activity.reportRepo.uploadReport(this.activity.userPhone, this.activity.orgaCode, this.report, this.attachments);
                Message msg = this.activity.uiHandler.obtainMessage();
                msg.what = 57;
                Bundle bundle = new Bundle();
                bundle.putInt("WS_RESULT", result);
                msg.setData(bundle);
                this.activity.uiHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
