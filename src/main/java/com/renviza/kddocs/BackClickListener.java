/*
 * Finishes ReportDetailActivity when the dialog's primary button is pressed, closing the report
 * detail screen.
 */
package com.renviza.kddocs;

import android.view.View;

import com.renviza.kddocs.dialog.OnPrimaryClickListener;

class BackClickListener implements OnPrimaryClickListener {
    final ReportDetailActivity activity;

    BackClickListener(ReportDetailActivity reportDetailActivity) {
        this.activity = reportDetailActivity;
    }

    @Override
    public void onPrimaryClick(View view) {
        this.activity.finish();
    }
}
