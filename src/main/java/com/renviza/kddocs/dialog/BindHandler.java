/*
 * Handles results posted to BindDialog's handler on the main thread. Message 21 carries the count
 * returned by BindSyncThread. Message 50 carries a web service result and a changed-bind flag in
 * its Bundle. Both cases interrupt the worker, dismiss the loading dialog and clear loading. Each
 * may send the refreshpage local broadcast with BROAD_TYPE 0, and the list is rebuilt after a sync
 * and after a successful unbind.
 */
package com.renviza.kddocs.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.renviza.kddocs.R;
import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.util.ToastUtil;

class BindHandler extends Handler {
    final BindDialog dialog;

    BindHandler(BindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 绑定列表同步完成
            case 21:
                // workerThread is set before either worker starts, so it is non-null when these
                // messages arrive.
                dialog.workerThread.interrupt();
                LoadingDialog.dismissDialog();
                dialog.loading = false;
                Object obj = msg.obj;
                if (obj != null) {
                    // obj is the boxed int from BindSyncThread. Only a positive count sends the
                    // page refresh, while the list below is rebuilt in every case.
                    int rowCount = (Integer) obj;
                    if (rowCount > 0) {
                        // 发本地广播刷新界面
                        Intent intent = new Intent("com.renviza.kddocs.broadcast.filter.refreshpage");
                        intent.putExtra("BROAD_TYPE", 0);
                        LocalBroadcastManager.getInstance(dialog.context).sendBroadcast(intent);
                    }
                }

                // 更新列表UI绑定的公司，显示状态
                dialog.showBindList();
                break;
            // 解除绑定完成
            case 50:
                dialog.workerThread.interrupt();
                LoadingDialog.dismissDialog();
                dialog.loading = false;

                // 提取webservice解除绑定调用结果
                Bundle bundle = msg.getData();
                // Missing keys read as 0 and false, so a Bundle without WS_RESULT is treated as a
                // failed unbind.
                int webserviceResult = bundle.getInt("WS_RESULT");
                boolean isChangedBind = bundle.getBoolean("IS_CHANGED_BIND");

				// A result of 1 or more counts as success. A result of 0 or less shows the failure
				// toast and leaves the list as it is.
				if (webserviceResult >= 1) {
					// 解除绑定的是默认公司时才需要刷新界面
					if (isChangedBind) {
				        // 发本地广播刷新界面
						Intent intent = new Intent("com.renviza.kddocs.broadcast.filter.refreshpage");
						intent.putExtra("BROAD_TYPE", 0);
						LocalBroadcastManager.getInstance(dialog.context).sendBroadcast(intent);
					}
                    String info = dialog.context.getResources().getString(R.string.unbind_success);
				    ToastUtil.show(dialog.context, info, Toast.LENGTH_SHORT);
				    
				    // 更新绑定列表的状态
				    dialog.showBindList();
				} else {
                    String info = dialog.context.getResources().getString(R.string.unbind_fail);
				    ToastUtil.show(dialog.context, info, Toast.LENGTH_SHORT);
				}
				// 隐藏绑定删除的气泡按钮
				if (dialog.optionsPopup != null && dialog.optionsPopup.isShowing()) {
					dialog.optionsPopup.dismiss();
				}
                break;
            default:
                break;
        }
    }
}
