/*
 * Drives the send-code button during the resend wait. Each tick grays the button, shows the
 * seconds left and rewrites them to the stored value. The finish callback re-enables the button
 * and deletes that stored value.
 */
package com.renviza.kddocs;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.renviza.kddocs.util.PreferencesHelper;

/**
 * Counts down on a send-code button and keeps the remaining seconds in the "login" preferences.
 * Used by RetrievePwdActivity and RegisterActivity.
 */
class ValidCodeCountDownTimer extends CountDownTimer
{
  final Context context;
  final Button button;
  PreferencesHelper session = null;

  public ValidCodeCountDownTimer(Context context, Button button, long millisInFuture, long countDownInterval)
  {
    super(millisInFuture, countDownInterval);
    this.context = context;
    this.button = button;
    // The full wait is saved before the first tick, e.g. 60000 ms is stored as 60 seconds.
    session = new PreferencesHelper(context, "login");
    // 保存验证码剩余有效时间（秒）
    session.putLong("com.renviza.kddocs.validcodetime", millisInFuture / 1000);
  }

  @Override
  public void onFinish()
  {
    button.setText(context.getString(R.string.regetvalidcode));
    button.setClickable(true);
    button.setEnabled(true);
    button.setBackgroundResource(R.drawable.button_valid_code);
    // Removing the key leaves no stored remaining time once the wait is over.
    session.removeKey("com.renviza.kddocs.validcodetime");
  }

  @Override
  public void onTick(long millisUntilFinished)
  {
    button.setBackgroundResource(R.drawable.button_valid_code_disable);
    session.putLong("com.renviza.kddocs.validcodetime", millisUntilFinished / 1000);
    // 显示为倒计时时间
    long millis = (millisUntilFinished / 1000);
    // Seconds under 10 get a leading zero, e.g. 9500 ms left is 9 seconds shown as 09秒, while
    // 42000 ms shows 42秒.
    if (millis < 10)
    {
      button.setText("0" + millis + "秒");
    }
    else
    {
      button.setText(millis + "秒");
    }
  }
}
