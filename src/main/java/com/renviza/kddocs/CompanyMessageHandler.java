/*
 * Receives message 65 from the company report thread on the UI thread, ends the loading state and
 * shows either the fetched annual report or an error toast.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calbedor.greendao.AnnualReportInfo;
import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.util.ToastUtil;

class CompanyMessageHandler extends Handler {
    final CompanyActivity companyActivity;
    CompanyMessageHandler(CompanyActivity companyActivity) {
        this.companyActivity = companyActivity;
    }
    /** 处理本身界面的消息响应 */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 65:
                // The load thread is interrupted and the dialog closed before the cancelled check,
                // so the dialog is dismissed even when the reply arrives after the screen is gone.
                companyActivity.loadThread.interrupt();
                LoadingDialog.dismissDialog();
                // A reply after the screen is gone touches none of its views.
                if (companyActivity.cancelled) {
                    break;
                }
                Bundle data = msg.getData();

                // The empty message sent after an exception has no WS_RESULT, so this lookup
                // yields null and the error toast is shown.
                AnnualReportInfo res = (AnnualReportInfo)data.getSerializable("WS_RESULT");
                if (res != null) {
                    companyActivity.showReport(res);
                }
                else
                {
                    ToastUtil.show(companyActivity, R.string.wf_msg_error, Toast.LENGTH_SHORT);
                }
                break;
        }
    }
}
