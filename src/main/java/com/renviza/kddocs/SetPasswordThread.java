/*
 * Background job that registers the account with the activity's phone and verification code plus
 * the given password. It posts the result as what 1 with WS_RESULT to SetPasswordHandler, and
 * posts nothing if the activity was destroyed before it runs.
 */
package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Message;

import com.renviza.kddocs.util.LoadingDialog;

class SetPasswordThread extends Thread
{
  final SetPasswordActivity activity;

  private final String password;

  SetPasswordThread(SetPasswordActivity activity, String password)
  {
    this.activity = activity;
    this.password = password;
  }

  @Override
  public void run()
  {
    super.run();
    try
    {
      if (!activity.destroyed)
      {
        int wsResult = activity.userDao.register(activity.phone, password, activity.validCode);
        Message msg = activity.handler.obtainMessage();
        msg.what = 1;
        Bundle dataBundle = new Bundle();
        dataBundle.putInt("WS_RESULT", wsResult);
        msg.setData(dataBundle);
        activity.handler.sendMessage(msg);
      }
    }
    catch (Exception e)
    {
      // The message goes without a result, which reads as 0, a failed registration.
      LoadingDialog.dismissDialog();
      e.printStackTrace();
      activity.handler.sendEmptyMessage(1);
    }
  }
}
