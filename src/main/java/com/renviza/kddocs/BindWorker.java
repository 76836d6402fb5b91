/*
 * Runs one bind request off the UI thread for a BindActivity and reports the outcome through that
 * activity's handler. The constructor captures the organization code, name and card number, while
 * run() reads the activity's cancelled flag, phone number, data helper and handler, so these must
 * be ready before start(). A positive server reply is also written to the local bind table. A
 * message with what 50 then carries the reply and whether the new record became the current bind.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Message;

import com.calbedor.greendao.BindInfo;

/**
 * 后台绑定动作线程，用于提交绑定动作
 */
class BindWorker extends Thread {
    /*绑定单位号*/
    private final String orgaCode;
    /*机构名称*/
    private final String orgaName;
    /*证件号*/
    private final String cardNo;
    /*所属绑定界面*/
    final BindActivity activity;
    /*构造*/
    BindWorker(BindActivity activity, String orgaCode, String orgaName, String cardNo) {
        this.activity = activity;
        this.orgaCode = orgaCode;
        this.orgaName = orgaName;
        this.cardNo = cardNo;
    }
    /*执行绑定逻辑*/
    @Override
    public void run() {
        super.run();

        try {
            /*若未取消，则调用绑定接口，并将结果推送到界面层*/
            if (!activity.cancelled) {
                /*调用绑定接口*/
                int result = activity.dataHelper.addBind(orgaCode, orgaName, cardNo, activity.phoneNumber);
                /*绑定成功时，更新本地绑定信息表*/
                boolean isBindCurrent = false;
                // A positive result is the id the server gave the new bind and becomes the local
                // record id. Zero or negative replies, such as -9999 when addBind fails, skip the
                // local insert and leave isBindCurrent false.
                if (result > 0) {
                    BindInfo bindInfo = new BindInfo();
                    bindInfo.setId(result);
                    bindInfo.setOrgaCode(orgaCode);
                    bindInfo.setOrgaName(orgaName);
                    bindInfo.setCardNo(cardNo);
                    bindInfo.setPhone(activity.phoneNumber);
                    bindInfo.setCreateTime(0L);
                    bindInfo.setUpdateTime(0L);
                    // The new record becomes the current bind only when the phone had no bound
                    // record yet. Otherwise the existing bind stays current and the new row is
                    // stored unbound.
                    isBindCurrent = activity.dataHelper.findBind(activity.phoneNumber) == null;
                    bindInfo.setIsBinded(isBindCurrent);
                    bindInfo.setIsDeleted(false);
                    activity.dataHelper.insertBind(bindInfo);
                }
                /*生成返回界面消息*/
                Message message = activity.handler.obtainMessage();
                message.what = 50;
                Bundle bundle = new Bundle();
                bundle.putInt("WS_RESULT", result);
                bundle.putBoolean("IS_CURRENT_BIND", isBindCurrent);
                message.setData(bundle);
                /*发送消息*/
                activity.handler.sendMessage(message);
            }
        }
        catch (Exception ee)
        {
            // An exception anywhere in run() is only logged, so the activity receives no message
            // for that attempt.
            ee.printStackTrace();
        }
    }
}
