/*
 * Background job that sends the phone, verification code and new password to
 * userDao.resetPassword. It posts the outcome to RetrievePwdHandler as what 2 with WS_RESULT and
 * PHONE_NUMBER. Nothing is posted if the activity was already destroyed when it starts.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Message;

import com.renviza.kddocs.util.LoadingDialog;

// 提交修改密码线程
class RetrievePwdSubmitThread extends Thread
{
  final RetrievePwdActivity activity;

  private final String phone;
  private final String verifyCode;
  private final String newPassword;

  RetrievePwdSubmitThread(RetrievePwdActivity activity, String phone, String verifyCode,
      String newPassword)
  {
    this.activity = activity;
    this.phone = phone;
    this.verifyCode = verifyCode;
    this.newPassword = newPassword;
  }

  @Override
  public void run()
  {
    super.run();
    try
    {
      if (!activity.destroyed)
      {
        int wsResult = activity.userDao.resetPassword(phone, verifyCode, newPassword);
        Message msg = activity.handler.obtainMessage();
        msg.what = 2;
        Bundle dataBundle = new Bundle();
        dataBundle.putInt("WS_RESULT", wsResult);
        dataBundle.putString("PHONE_NUMBER", phone);
        msg.setData(dataBundle);
        activity.handler.sendMessage(msg);
      }
    }
    catch (Exception e)
    {
      // The message goes with -1, as a failed reset does.
      LoadingDialog.dismissDialog();
      e.printStackTrace();
      // getData creates the message's Bundle on first call, so the values put into it travel with
      // the message.
      Message msg = activity.handler.obtainMessage(2);
      msg.getData().putInt("WS_RESULT", -1);
      // The phone is sent on this path too, so the handler reads the same two keys either way.
      msg.getData().putString("PHONE_NUMBER", phone);
      activity.handler.sendMessage(msg);
    }
  }
}
