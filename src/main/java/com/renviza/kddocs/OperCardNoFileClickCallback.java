package com.renviza.kddocs;

import android.view.View;

import com.renviza.kddocs.adapter.OnAttachClickListener;
import com.renviza.kddocs.model.AttachsInfo;
import com.renviza.kddocs.service.FileType;

/**
 * Passes a row action on an oper file to deleteAttach with the oper type code. Ignored while busy.
 */
class OperCardNoFileClickCallback implements OnAttachClickListener {
    final ReportDetailActivity activity;

    OperCardNoFileClickCallback(ReportDetailActivity reportDetailActivity) {
        this.activity = reportDetailActivity;
    }

    @Override
    public void onAttachAction(View view, int position, AttachsInfo attachInfo) {
        if (!this.activity.busy) {
            this.activity.deleteAttach(FileType.OperCardNoFiles.getCode(), position, attachInfo);
        }
    }
}
