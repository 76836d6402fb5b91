/*
 * Handles message 5 posted by DeclareQueryThread on the UI thread. It stops the query thread and
 * the loading dialog, then turns the bind check result into either the report screen or a toast.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.util.ToastUtil;

class DeclareMessageHandler extends Handler {
    final DeclareFragment fragment;
    DeclareMessageHandler(DeclareFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                fragment.loadThread.interrupt();
                LoadingDialog.dismissDialog();

                Bundle data = msg.getData();
                // A message that lacks either key is treated like an enterprise that is not open.
                if (data != null && data.containsKey("WS_RESULT") && data.containsKey("ORGA_CODE"))
                {
                    int result = data.getInt("WS_RESULT");
                    String orgaCode = data.getString("ORGA_CODE");

                    // Example: a result of 3 opens ReportDetailActivity for orgaCode with
                    // ENTER_TYPE true, and 0 shows the no-attachment toast. A result of -1, which
                    // BindService.checkBind returns on any failure, shows the enterprise-not-open
                    // toast.
                    if (result > 0) {
                        Intent reportActivity = new Intent(fragment.getActivity(), ReportDetailActivity.class);
                        reportActivity.putExtra("ENTER_TYPE", true);
                        reportActivity.putExtra("ORGA_CODE", orgaCode);
                        fragment.getActivity().startActivity(reportActivity);
                    }
                    else if (result == 0){
                        ToastUtil.show(fragment.getActivity(), R.string.wf_no_attach, Toast.LENGTH_SHORT);
                    }
                    else
                    {
                        ToastUtil.show(fragment.getActivity(), R.string.wf_enterprise_not_open, Toast.LENGTH_SHORT);
                    }
                }
                else
                {
                    ToastUtil.show(fragment.getActivity(), R.string.wf_enterprise_not_open, Toast.LENGTH_SHORT);
                }
                break;
        }
    }
}
