/*
 * Reaches the settings activity through the owner listener's activity field, asks its userDao for
 * the URL off the UI thread, and hands the URL to that activity's handler.
 */
package com.renviza.kddocs;

import android.os.Message;

/**
 * Passes versionCode to getLatestVersionUrl and posts the result as obj with what 1.
 */
class VersionCheckThread extends Thread
{
  final SystemSettingItemClickListener owner;

  private final int versionCode;

  VersionCheckThread(SystemSettingItemClickListener owner, int versionCode)
  {
    this.owner = owner;
    this.versionCode = versionCode;
  }

  @Override
  public void run()
  {
    // super.run() does nothing here: no Runnable was given to this Thread.
    super.run();
    String result = owner.activity.userDao.getLatestVersionUrl(versionCode);
    // The request is always made, but the result is dropped if the activity has been destroyed.
    if (!owner.activity.destroyed)
    {
      Message msg = new Message();
      msg.what = 1;
      msg.obj = result;
      owner.activity.handler.sendMessage(msg);
    }
  }
}
