/*
 * Returning true consumes every long click on the attached view, so no further long-press handling
 * or context menu runs.
 */
package com.renviza.kddocs;

import android.view.View;

class ItemLongClickBlocker implements View.OnLongClickListener {
    final ReportDetailActivity activity;

    ItemLongClickBlocker(ReportDetailActivity reportDetailActivity) {
        this.activity = reportDetailActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
