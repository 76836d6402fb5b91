/*
 * Checks on a background thread whether an organization is open for a phone. It posts the integer
 * result and the organization code to the fragment's handler as message 5.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Message;

class DeclareQueryThread extends Thread {
    final DeclareFragment fragment;
    private final String orgaCode;
    private final String phone;

    DeclareQueryThread(DeclareFragment fragment, String orgaCode, String phone) {
        this.fragment = fragment;
        this.orgaCode = orgaCode;
        this.phone = phone;
    }

    @Override
    public void run() {
        super.run();

        int result = fragment.dataHelper.checkBind(orgaCode, phone);

        // The remote check always runs. Cancellation only suppresses posting the result, so a
        // cancelled fragment's handler receives nothing.
        if (!fragment.cancelled) {
            Message message = new Message();
            message.what = 5;
            Bundle bundle = new Bundle();

            bundle.putInt("WS_RESULT",  result);
            bundle.putString("ORGA_CODE", orgaCode);
            message.setData(bundle);
            fragment.handler.sendMessage(message);
        }
    }
}
