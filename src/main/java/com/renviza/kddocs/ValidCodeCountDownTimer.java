package com.renviza.kddocs;

import android.os.CountDownTimer;

import com.renviza.kddocs.util.PreferencesHelper;

/**
 * Counts down on the send-code button and keeps the remaining seconds in the "login" preferences.
 */
class ValidCodeCountDownTimer extends CountDownTimer
{
  final RetrievePwdActivity activity;
  PreferencesHelper session = null;

  public ValidCodeCountDownTimer(RetrievePwdActivity activity, long millisInFuture, long countDownInterval)
  {
    super(millisInFuture, countDownInterval);
    this.activity = activity;
    // Saved at once so a value exists before the first tick. For example, 60000 ms is stored as
    // 60.
    session = new PreferencesHelper(activity, "login");
    // 保存验证码剩余有效时间（秒）
    session.putLong("com.renviza.kddocs.validcodetime", millisInFuture / 1000);
  }

  @Override
  public void onFinish()
  {
    activity.sendCodeButton.setText(activity.getString(R.string.regetvalidcode));
    activity.sendCodeButton.setClickable(true);
    activity.sendCodeButton.setEnabled(true);
    activity.sendCodeButton.setBackgroundResource(R.drawable.button_valid_code);
    // The key is removed at the end so no stale remaining time is left behind.
    session.removeKey("com.renviza.kddocs.validcodetime");
  }

  @Override
  public void onTick(long millisUntilFinished)
  {
    activity.sendCodeButton.setBackgroundResource(R.drawable.button_valid_code_disable);
    // Integer division rounds down: 59400 ms is stored as 59.
    session.putLong("com.renviza.kddocs.validcodetime", millisUntilFinished / 1000);
    // 显示为倒计时时间
    long millis = (millisUntilFinished / 1000);
    // Pads single digits, so 9 is shown as "09秒".
    if (millis < 10)
    {
      activity.sendCodeButton.setText("0" + millis + "秒");
    }
    else
    {
      activity.sendCodeButton.setText(millis + "秒");
    }
  }
}
