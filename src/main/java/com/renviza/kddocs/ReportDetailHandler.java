/*
 * Applies, on the UI thread, the results that ReportDetailActivity's worker threads post to
 * uiHandler, chosen by msg.what. Codes 54 to 57 and 64 end a blocking operation: each interrupts
 * workThread and clears busy, and 54 to 57 also dismiss the loading dialog. Each then acts on its
 * result: report download, attachment sync count, delete, submit, or all uploads done. Codes 65 to
 * 67 carry per-file upload progress and results for the approve or oper list, chosen by
 * UPLOAD_TYPE, and leave busy alone. Other codes are ignored.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.renviza.kddocs.model.AttachsInfo;
import com.renviza.kddocs.service.FileType;
import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.util.ToastUtil;

class ReportDetailHandler extends Handler {
    final ReportDetailActivity activity;

    ReportDetailHandler(ReportDetailActivity reportDetailActivity) {
        this.activity = reportDetailActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle;
        AttachsInfo attachInfo;
        AttachsInfo attach;
        switch (msg.what) {
            case 54:
                this.activity.workThread.interrupt();
                LoadingDialog.dismissDialog();
                this.activity.busy = false;
                // This is ReportInitThread's download result. At -1 or below only an error toast
                // shows and the old reportId is kept. A result of 0 is stored as the id, and
                // refreshData runs.
                int reportId = msg.getData().getInt("WS_RESULT");
                if (reportId <= -1) {
                    ToastUtil.show(this.activity, R.string.server_error, Toast.LENGTH_SHORT);
                    return;
                }
                this.activity.reportId = reportId;
                this.activity.refreshData();
                return;
            case 55:
                this.activity.workThread.interrupt();
                LoadingDialog.dismissDialog();
                this.activity.busy = false;
                // The obj is the fetched count from ReportCountThread, 0 after a failure. Only a
                // positive count triggers refreshData.
                if (((Integer) msg.obj).intValue() > 0) {
                    this.activity.refreshData();
                    return;
                }
                return;
            case 56:
                this.activity.workThread.interrupt();
                LoadingDialog.dismissDialog();
                this.activity.busy = false;
                bundle = msg.getData();
                // When AttachDeleteThread fails it sends an empty message, so all three getInt
                // calls return 0 and the failure toast shows.
                int result = bundle.getInt("WS_RESULT");
                int entryType = bundle.getInt("ENTER_TYPE");
                int uploadIndex = bundle.getInt("ENTER_POSITION");
                if (result > 0) {
                    ToastUtil.show(this.activity, R.string.delete_success, Toast.LENGTH_SHORT);
                    // The type and position come back unchanged from AttachDeleteThread, so
                    // removeAttach targets the row the delete started from.
                    this.activity.removeAttach(entryType, uploadIndex);
                    return;
                }
                ToastUtil.show(this.activity, R.string.delete_failure, Toast.LENGTH_SHORT);
                return;
            case 57:
                this.activity.workThread.interrupt();
                LoadingDialog.dismissDialog();
                this.activity.busy = false;
                // A positive result from ReportSubmitThread counts as submitted. A local broadcast
                // goes out with the querypage action and DISPLAY_INDEX 1, then this activity
                // finishes.
                if (msg.getData().getInt("WS_RESULT") > 0) {
                    ToastUtil.show(this.activity, R.string.submit_success, Toast.LENGTH_SHORT);
                    Intent intent = new Intent("com.renviza.kddocs.switch.querypage");
                    intent.putExtra("DISPLAY_INDEX", 1);
                    LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
                    this.activity.finish();
                    return;
                }
                ToastUtil.show(this.activity, R.string.submit_failure, Toast.LENGTH_SHORT);
                return;
            case 64:
                this.activity.workThread.interrupt();
                this.activity.busy = false;
                // The submit button is re-enabled whether or not any upload failed.
                this.activity.attachSubmitButton.setClickable(true);
                this.activity.attachSubmitButton.setEnabled(true);
                this.activity.attachSubmitButton.setBackgroundResource(R.drawable.blue_button_selector_default);
                // isLoading was cleared when the upload run started and is set by case 67 on any
                // failure. Page 2 is shown only when no upload reported a failure.
                if (!this.activity.isLoading) {
                    this.activity.switchPage(2);
                    return;
                }
                return;
            case 65:
                bundle = msg.getData();
                // Both keys must be present, otherwise the message is dropped. This case sets the
                // row's progress to 0.
                if (bundle != null && bundle.containsKey("UPLOAD_TYPE") && bundle.containsKey("UPLOAD_INDEX")) {
                    int fileType = bundle.getInt("UPLOAD_TYPE");
                    int fileIndex = bundle.getInt("UPLOAD_INDEX");
                    // A type other than the approve or oper code is ignored.
                    if (fileType == FileType.ApproveFiles.getCode()) {
                        this.activity.updateUploadProgress(this.activity.approveFilesList, fileIndex, 0);
                        return;
                    } else if (fileType == FileType.OperCardNoFiles.getCode()) {
                        this.activity.updateUploadProgress(this.activity.operFilesList, fileIndex, 0);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 66:
                bundle = msg.getData();
                if (bundle != null && bundle.containsKey("UPLOAD_TYPE") && bundle.containsKey("UPLOAD_INDEX") && bundle.containsKey("UPLOAD_PROGRESS")) {
                    int fileType = bundle.getInt("UPLOAD_TYPE");
                    int fileIndex = bundle.getInt("UPLOAD_INDEX");
                    // The progress value is passed on as given. No range is enforced here.
                    int pValue = bundle.getInt("UPLOAD_PROGRESS");
                    if (fileType == FileType.ApproveFiles.getCode()) {
                        this.activity.updateUploadProgress(this.activity.approveFilesList, fileIndex, pValue);
                        return;
                    } else if (fileType == FileType.OperCardNoFiles.getCode()) {
                        this.activity.updateUploadProgress(this.activity.operFilesList, fileIndex, pValue);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 67:
                bundle = msg.getData();
                if (bundle != null && bundle.containsKey("UPLOAD_TYPE") && bundle.containsKey("UPLOAD_INDEX") && bundle.containsKey("UPLOAD_RESULT")) {
                    int fileType = bundle.getInt("UPLOAD_TYPE");
                    int fileIndex = bundle.getInt("UPLOAD_INDEX");
                    String value = bundle.getString("UPLOAD_RESULT");
                    // an empty result means the upload failed
                    if (TextUtils.isEmpty(value) || value.toLowerCase().equals("null")) {
                        // Recording the failure here keeps case 64 from switching to page 2.
                        this.activity.isLoading = true;
                        if (fileType == FileType.ApproveFiles.getCode()) {
                            this.activity.markUploadFailed(this.activity.approveFilesList, fileIndex);
                            return;
                        } else if (fileType == FileType.OperCardNoFiles.getCode()) {
                            this.activity.markUploadFailed(this.activity.operFilesList, fileIndex);
                            return;
                        } else {
                            return;
                        }
                    }
                    // result format: "serverPath;name"
                    String[] parts = value.split(";");
                    if (fileType == FileType.ApproveFiles.getCode()) {
                        this.activity.markUploadSucceeded(this.activity.approveFilesList, fileIndex);
                        // The bounds check covers only the adapter's list. approveFiles is then
                        // read at the same fileIndex, so both lists must keep the same order.
                        if (this.activity.approveFilesAdapter != null && this.activity.approveFilesAdapter.getCount() > fileIndex) {
                            attachInfo = this.activity.approveFilesAdapter.getAttachments().get(fileIndex);
                            if (attachInfo != null) {
                                if (!(parts == null || parts.length < 2)) {
                                    attachInfo.setName(parts[1]);
                                    attachInfo.setServerPath(parts[0]);
                                }
                                // State 1 is set after a successful upload. Newly picked files
                                // start at 0.
                                attachInfo.setState(1);
                                this.activity.approveFilesAdapter.notifyDataSetChanged();
                                // The same name, path and state are copied onto approveFiles at
                                // fileIndex so both holders agree. This happens only when the
                                // adapter row exists and is not null.
                                if (this.activity.approveFiles != null) {
                                    attach = this.activity.approveFiles.get(fileIndex);
                                    if (!(parts == null || parts.length < 2)) {
                                        attach.setName(parts[1]);
                                        attach.setServerPath(parts[0]);
                                    }
                                    attach.setState(1);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    } else if (fileType == FileType.OperCardNoFiles.getCode()) {
                        // Same steps as the approve branch, applied to the oper list, its adapter
                        // and operFiles.
                        this.activity.markUploadSucceeded(this.activity.operFilesList, fileIndex);
                        if (this.activity.operFilesAdapter != null && this.activity.operFilesAdapter.getCount() > fileIndex) {
                            attachInfo = this.activity.operFilesAdapter.getAttachments().get(fileIndex);
                            if (attachInfo != null) {
                                if (!(parts == null || parts.length < 2)) {
                                    attachInfo.setName(parts[1]);
                                    attachInfo.setServerPath(parts[0]);
                                }
                                attachInfo.setState(1);
                                this.activity.operFilesAdapter.notifyDataSetChanged();
                                if (this.activity.operFiles != null) {
                                    attach = this.activity.operFiles.get(fileIndex);
                                    if (!(parts == null || parts.length < 2)) {
                                        attach.setName(parts[1]);
                                        attach.setServerPath(parts[0]);
                                    }
                                    attach.setState(1);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
