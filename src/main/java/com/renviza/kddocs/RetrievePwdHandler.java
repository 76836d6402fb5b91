/*
 * Main-thread receiver for the password-recovery screen's two background requests: what 1 is the
 * send-code result and what 2 the reset result, each read from WS_RESULT. Both stop the request
 * thread and hide the loading dialog first. Success starts the resend countdown or, for a reset,
 * cancels it and returns the phone to the caller.
 */
package com.renviza.kddocs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.util.ToastUtil;

class RetrievePwdHandler extends Handler
{
  final RetrievePwdActivity activity;

  RetrievePwdHandler(RetrievePwdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
      case 1: // 发送验证码
        activity.requestThread.interrupt();
        LoadingDialog.dismissDialog();
        // A reply after the screen is gone starts no timer on its views.
        if (activity.destroyed)
        {
          break;
        }
        int wsResult = msg.getData().getInt("WS_RESULT");
        // Any result of 1 or more counts as sent; the button stays disabled until the 60-second
        // timer, ticking each second, re-enables it.
        if (wsResult >= 1)
        { 
          activity.sendCodeButton.setClickable(false);
          activity.sendCodeButton.setEnabled(false);
          // 如果在计时中，则先取消
          if (activity.countDownTask != null) {
            // Cancelling first keeps two timers from writing the same button and the same stored
            // remaining time.
            activity.countDownTask.cancel();
            activity.countDownTask = null;
          }
          // 初始化验证码
          activity.countDownTask = new ValidCodeCountDownTimer(activity, activity.sendCodeButton, 60000, 1000);
          activity.countDownTask.start();
        } 
        else if (wsResult == -1)
        { 
          //该账户不存在
          ToastUtil.show(activity, R.string.account_not_exist, Toast.LENGTH_SHORT);
        }
        else if (wsResult == -3)
        {
          ToastUtil.show(activity, R.string.send_code_failed_limit, Toast.LENGTH_SHORT);
        }
        else
        {
          // Reached for 0 and for negatives other than -1 and -3; a message sent without WS_RESULT
          // reads as 0 and lands here.
          String data = activity.getString(R.string.send_code_failed);
          ToastUtil.show(activity, data, Toast.LENGTH_SHORT);
        }
        break;
      case 2: // 执行密码重置
        activity.requestThread.interrupt();
        LoadingDialog.dismissDialog();
        Bundle bundle = msg.getData();
        int resetResult = bundle.getInt("WS_RESULT");
        String phone = bundle.getString("PHONE_NUMBER");
        if (resetResult > 0)
        { // 修改密码成功
          // 如果在计时中，则先取消
          if (activity.countDownTask != null) {
            activity.countDownTask.cancel();
            activity.countDownTask = null;
          }

          // The caller receives the phone number under PHONE_NUMBER with RESULT_OK, then this
          // screen closes.
          Intent resultIntent = new Intent();
          resultIntent.putExtra("PHONE_NUMBER", phone);
          activity.setResult(Activity.RESULT_OK, resultIntent); // 设置返回参数
          activity.finish();
        } 
        else if (resetResult == 0)// 新密码数据错误
        {
          ToastUtil.show(activity, R.string.error_password, Toast.LENGTH_SHORT);
        } 
        else
        { // 验证码错误
          // Any negative result lands here, including the -1 sent when the reset request throws.
          ToastUtil.show(activity, R.string.password_reset_failed, Toast.LENGTH_SHORT);
        }
        break;
      default:
        break;
    }
  }
}
