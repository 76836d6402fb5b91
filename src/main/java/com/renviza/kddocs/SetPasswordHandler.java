/*
 * Main-thread receiver for the registration result that SetPasswordThread sends as what 1. It
 * stops the request thread, hides the loading dialog, and either moves on to LoadingActivity or
 * shows a toast for the failure code.
 */
package com.renviza.kddocs;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.util.ToastUtil;

class SetPasswordHandler extends Handler
{
  final SetPasswordActivity activity;

  SetPasswordHandler(SetPasswordActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
      case 1:
        activity.requestThread.interrupt();
        LoadingDialog.dismissDialog();
        int wsResult = msg.getData().getInt("WS_RESULT");
        if (wsResult > 0)
        {
          ToastUtil.show(activity, R.string.register_success, Toast.LENGTH_SHORT);
          
          // 自动跳转进入后台验证页面
          Intent loadIntent = new Intent(activity, LoadingActivity.class);
          // LoadingActivity is started before this screen finishes, so the next screen is already
          // under way when this one closes.
          activity.startActivity(loadIntent); // 跳转到后台验证页面
          
          // 跳转完成后，结束登录页面
          Intent resultIntent = new Intent();
          // The screen that started this one gets IS_CLOSE_LOGIN set to true together with
          // RESULT_OK.
          resultIntent.putExtra("IS_CLOSE_LOGIN", true);
          activity.setResult(Activity.RESULT_OK, resultIntent);
          activity.finish();
        }
        else if (wsResult == -1) // 验证码错误
        {
          ToastUtil.show(activity, R.string.valid_code_error, Toast.LENGTH_SHORT);
        }
        else if (wsResult == -2)
        {
          // -2 is reported as a password error.
          ToastUtil.show(activity, R.string.error_password, Toast.LENGTH_SHORT);
        }
        else if (wsResult == -3) // 该账户已存在
        {
          ToastUtil.show(activity, R.string.account_already_exist, Toast.LENGTH_SHORT);
        }
        else
        {
          // Reached for 0 and other values; the empty message sent when registration throws reads
          // as 0 and lands here.
          ToastUtil.show(activity, R.string.register_failed, Toast.LENGTH_SHORT);
        }
        break;
      default:
        break;
    }
  }
}
