package com.renviza.kddocs;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renviza.util.ToastUtil;
import com.renviza.util.service.SoftUpdateService;
import com.renviza.kddocs.dialog.OnPrimaryClickListener;

/**
 * Starts SoftUpdateService with the app name and the URL given at construction. Nothing happens if
 * the login screen is already destroyed.
 */
class SoftUpdateClickListener implements OnPrimaryClickListener {
	final LoginActivity activity;
	private final String url;
	
	SoftUpdateClickListener(LoginActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}
	
	@Override
	public void onPrimaryClick(View sender) {
		//启动更新服务
		if (!activity.destroyed) {
			ToastUtil.show(activity,
					R.string.ToastDownloadAction, Toast.LENGTH_SHORT);
			Intent intent = new Intent(activity, SoftUpdateService.class);
			intent.putExtra("APP_NAME", activity.getString(R.string.app_name));
			intent.putExtra("URL", url);     
		    activity.startService(intent);
		}
	}
}
