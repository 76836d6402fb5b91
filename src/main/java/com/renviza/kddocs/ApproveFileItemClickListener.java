/*
 * Opens the tapped approve-file attachment through showPicture, passing its state, path and name.
 * Taps are ignored while the activity is busy or before the approve adapter and its list exist.
 */
package com.renviza.kddocs;

import android.view.View;
import android.widget.AdapterView;

import com.renviza.kddocs.model.AttachsInfo;

class ApproveFileItemClickListener implements AdapterView.OnItemClickListener {
    final ReportDetailActivity activity;

    ApproveFileItemClickListener(ReportDetailActivity reportDetailActivity) {
        this.activity = reportDetailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!this.activity.busy && this.activity.approveFilesAdapter != null && this.activity.approveFilesAdapter.getAttachments() != null) {
            // The position indexes the adapter's attachment list directly, so the list order must
            // match the rows shown.
            AttachsInfo file = this.activity.approveFilesAdapter.getAttachments().get(position);
            if (file != null) {
                this.activity.showPicture(file.getState(), file.getPath(), file.getName());
            }
        }
    }
}
