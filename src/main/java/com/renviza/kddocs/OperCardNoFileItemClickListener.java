/*
 * Opens the tapped oper-file attachment through showPicture, passing its state, path and name.
 * Taps are ignored while the activity is busy or before the oper adapter and its list exist.
 */
package com.renviza.kddocs;

import android.view.View;
import android.widget.AdapterView;

import com.renviza.kddocs.model.AttachsInfo;

class OperCardNoFileItemClickListener implements AdapterView.OnItemClickListener {
    final ReportDetailActivity activity;

    OperCardNoFileItemClickListener(ReportDetailActivity reportDetailActivity) {
        this.activity = reportDetailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!this.activity.busy && this.activity.operFilesAdapter != null && this.activity.operFilesAdapter.getAttachments() != null) {
            // The position indexes the adapter's attachment list directly, so the list order must
            // match the rows shown.
            AttachsInfo file = this.activity.operFilesAdapter.getAttachments().get(position);
            if (file != null) {
                this.activity.showPicture(file.getState(), file.getPath(), file.getName());
            }
        }
    }
}
