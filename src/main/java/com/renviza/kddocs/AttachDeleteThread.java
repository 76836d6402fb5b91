/*
 * Deletes one attachment off the UI thread. submitRecord is called with the report id, the user
 * phone and the attachment's id. The result is then posted to uiHandler as message 56, where
 * ReportDetailHandler clears busy, shows a toast and, on success, removes the row.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Message;

import com.renviza.kddocs.model.AttachsInfo;

class AttachDeleteThread extends Thread {
    final ReportDetailActivity activity;
    private final AttachsInfo info;
    private final int enterPosition;
    private final int enterType;

    AttachDeleteThread(ReportDetailActivity reportDetailActivity, AttachsInfo info, int enterType, int enterPosition) {
        this.activity = reportDetailActivity;
        this.info = info;
        this.enterType = enterType;
        this.enterPosition = enterPosition;
    }

    @Override
    public void run() {
        super.run();
        try {
            // If the activity is destroyed, no message is sent and busy keeps its value. If the
            // call throws, the message goes without a result, which reads as 0, a failure.
            if (!this.activity.destroyed) {
                int result = this.activity.attachRepo.submitRecord(this.activity.reportId, this.activity.userPhone, this.info.getId());
                Message msg = this.activity.uiHandler.obtainMessage();
                msg.what = 56;
                Bundle bundle = new Bundle();
                bundle.putInt("WS_RESULT", result);
                // Type and position are sent back unchanged so the handler's removeAttach knows
                // which list and which index to drop. A result above 0 counts as success.
                bundle.putInt("ENTER_TYPE", this.enterType);
                bundle.putInt("ENTER_POSITION", this.enterPosition);
                msg.setData(bundle);
                this.activity.uiHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.uiHandler.sendEmptyMessage(56);
        }
    }
}
