/*
 * Turns a broadcast list of picked images into new attachment rows. ENTER_TYPE picks the target: 1
 * appends to approveFiles and 3 to operFiles, creating the list if needed. Any other type, or a
 * missing or empty SELECTED_LIST, does nothing. Each image becomes an AttachsInfo with id 0, state
 * 0, the current reportId, and the matching file type and source name. The adapter is then given
 * the whole list and redrawn.
 */
package com.renviza.kddocs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renviza.kddocs.model.AttachsInfo;
import com.renviza.kddocs.model.ImageItem;
import com.renviza.kddocs.service.FileType;
import com.renviza.kddocs.util.FileHelper;
import com.renviza.kddocs.util.FileUtils;

import java.util.ArrayList;
import java.util.Iterator;

class SelectedImagesReceiver extends BroadcastReceiver {
    final ReportDetailActivity activity;

    SelectedImagesReceiver(ReportDetailActivity reportDetailActivity) {
        this.activity = reportDetailActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // 0 matches no case, so a broadcast without ENTER_TYPE is dropped.
            int entryType = 0;
            if (intent.hasExtra("ENTER_TYPE")) {
                entryType = intent.getIntExtra("ENTER_TYPE", 0);
            }
            ArrayList selectedList = null;
            if (intent.hasExtra("SELECTED_LIST")) {
                // The list is cast unchecked. Each element is later cast to ImageItem, so any
                // other element type throws ClassCastException.
                selectedList = (ArrayList) intent.getSerializableExtra("SELECTED_LIST");
            }
            if (selectedList != null && selectedList.size() > 0) {
                int sort;
                Iterator it;
                ImageItem imageItem;
                AttachsInfo attachInfo;
                switch (entryType) {
                    case 1:
                        // new items get descending sort values starting at 9999
                        sort = 9999;
                        it = selectedList.iterator();
                        while (it.hasNext()) {
                            imageItem = (ImageItem) it.next();
                            if (this.activity.approveFiles == null) {
                                this.activity.approveFiles = new ArrayList();
                            }
                            attachInfo = new AttachsInfo();
                            // Id 0 and state 0 are the values for a freshly picked file. The
                            // handler's case 67 moves the state to 1 after a successful upload.
                            attachInfo.setId(0);
                            // With an empty path the name stays unset, but the path is stored
                            // either way.
                            if (!TextUtils.isEmpty(imageItem.getImagePath())) {
                                attachInfo.setName(FileUtils.getFileName(imageItem.getImagePath()));
                            }
                            attachInfo.setPath(imageItem.getImagePath());
                            attachInfo.setSort(sort);
                            attachInfo.setState(0);
                            // targetId takes reportId as it stands when the broadcast arrives.
                            attachInfo.setTargetId(this.activity.reportId);
                            attachInfo.setType(FileType.ApproveFiles.getCode());
                            attachInfo.setSourceName(FileHelper.getTypeName(FileType.ApproveFiles.getCode()));
                            this.activity.approveFiles.add(attachInfo);
                            // Three images get sorts 9999, 9998 and 9997 in list order. The
                            // counter restarts at 9999 for every broadcast, so a second batch
                            // reuses the same values.
                            sort--;
                        }
                        // The whole list is handed over, so earlier rows stay and the new ones
                        // follow them.
                        this.activity.approveFilesAdapter.setAttachments(this.activity.approveFiles);
                        this.activity.approveFilesAdapter.notifyDataSetChanged();
                        return;
                    case 3:
                        // Same steps as case 1, applied to operFiles with the oper file type and
                        // source name.
                        sort = 9999;
                        it = selectedList.iterator();
                        while (it.hasNext()) {
                            imageItem = (ImageItem) it.next();
                            if (this.activity.operFiles == null) {
                                this.activity.operFiles = new ArrayList();
                            }
                            attachInfo = new AttachsInfo();
                            attachInfo.setId(0);
                            if (!TextUtils.isEmpty(imageItem.getImagePath())) {
                                attachInfo.setName(FileUtils.getFileName(imageItem.getImagePath()));
                            }
                            attachInfo.setPath(imageItem.getImagePath());
                            attachInfo.setSort(sort);
                            attachInfo.setState(0);
                            attachInfo.setTargetId(this.activity.reportId);
                            attachInfo.setType(FileType.OperCardNoFiles.getCode());
                            attachInfo.setSourceName(FileHelper.getTypeName(FileType.OperCardNoFiles.getCode()));
                            this.activity.operFiles.add(attachInfo);
                            sort--;
                        }
                        this.activity.operFilesAdapter.setAttachments(this.activity.operFiles);
                        this.activity.operFilesAdapter.notifyDataSetChanged();
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
