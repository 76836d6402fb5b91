package com.renviza.kddocs;

import android.os.Bundle;
import android.os.Message;

// 发送验证码线程
class RetrievePwdSendCodeThread extends Thread
{
  final RetrievePwdActivity activity;

  private final String account;

  RetrievePwdSendCodeThread(RetrievePwdActivity activity, String account)
  {
    this.activity = activity;
    this.account = account;
  }

  @Override
  public void run()
  {
    super.run();
    try
    {
      if (!activity.destroyed)
      {
        // The result is posted as what 1 with WS_RESULT. Nothing is posted if the activity is
        // destroyed; if the request throws, what 1 comes without a result, which reads as 0.
        int wsResult = activity.userDao.requestValidCode(account, 2);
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
      e.printStackTrace();
      activity.handler.sendEmptyMessage(1);
    }
  }
}
