/*
 * Handles the confirm button of the update dialog. Unless the settings screen is destroyed, it
 * starts SoftUpdateService with the app name and the download url given at construction.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.view.View;

import com.renviza.kddocs.dialog.OnPrimaryClickListener;
import com.renviza.util.service.SoftUpdateService;

class SoftUpdateClickListener2 implements OnPrimaryClickListener
{
  final SystemSettingActivity activity;

  private final String url;

  SoftUpdateClickListener2(SystemSettingActivity activity, String url)
  {
    this.activity = activity;
    this.url = url;
  }

  @Override
  public void onPrimaryClick(View v)
  {
    if (!activity.destroyed)
    {
      // 更新软件
      Intent intent = new Intent(activity, SoftUpdateService.class);
      intent.putExtra("APP_NAME", activity.getString(R.string.app_name));
      intent.putExtra("URL", url);
      activity.startService(intent);
    }
  }
}
