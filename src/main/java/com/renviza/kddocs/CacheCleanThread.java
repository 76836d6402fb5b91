package com.renviza.kddocs;

import android.os.Message;

/**
 * Passes cacheSize to getLatestVersionUrl and posts the result as obj with what 1.
 */
class CacheCleanThread extends Thread
{
  final SystemSettingItemClickListener owner;

  private final int cacheSize;

  CacheCleanThread(SystemSettingItemClickListener owner, int cacheSize)
  {
    this.owner = owner;
    this.cacheSize = cacheSize;
  }

  @Override
  public void run()
  {
    super.run();
    String result = owner.activity.userDao.getLatestVersionUrl(cacheSize);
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
