package com.renviza.kddocs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renviza.kddocs.util.FileHelper;
import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.util.NetworkUtil;

class SystemSettingItemClickListener implements AdapterView.OnItemClickListener
{
  final SystemSettingActivity activity;

  SystemSettingItemClickListener(SystemSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long row)
  {
    // Position 0 and any other position do nothing.
    switch (position)
    {
      case 1:// 修改密码
        Intent modifyIntent = new Intent(activity, ModifyPwdActivity.class);
        activity.startActivity(modifyIntent);
        break;
      case 2:// 使用帮助
        Intent helpIntent = new Intent(activity, HelpActivity.class);
        activity.startActivity(helpIntent);
        break;
      case 3:// 版本更新
        // Runs only when the network is available. The dialog shown here is dismissed by the
        // handler when what 1 arrives.
        if (NetworkUtil.isNetworkAvailable(activity, true))
        {
          LoadingDialog.showDialog(activity);
          // 检查版本更新
          int versionCode = FileHelper.getVersionCode(activity);
          // 后台服务检查版本更新
          activity.loadThread = new VersionCheckThread(this, versionCode);
          // A daemon thread does not keep the process alive. It is stored in loadThread so the
          // handler can interrupt it, and it is given the version code.
          activity.loadThread.setDaemon(true);
          activity.loadThread.start();
        }
        break;
      case 4:// 关于我们
        Intent aboutIntent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(aboutIntent);
        break;
      default:
        break;
    }
  }
}
