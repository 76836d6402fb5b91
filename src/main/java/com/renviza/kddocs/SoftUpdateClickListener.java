package com.renviza.kddocs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renviza.util.ToastUtil;
import com.renviza.util.service.SoftUpdateService;
import com.renviza.kddocs.dialog.OnPrimaryClickListener;

/**
 * Starts SoftUpdateService with the app name and the URL given at construction. Nothing happens if
 * the host screen is already destroyed. The login screen also toasts that the download started;
 * the settings screen does not.
 */
class SoftUpdateClickListener implements OnPrimaryClickListener {
	final Activity activity;
	private final String url;
	private final boolean showToast;
	
	SoftUpdateClickListener(LoginActivity activity, String url) {
		this.activity = activity;
		this.url = url;
		this.showToast = true;
	}
	
	SoftUpdateClickListener(SystemSettingActivity activity, String url) {
		this.activity = activity;
		this.url = url;
		this.showToast = false;
	}
	
	// Both hosts keep a package-visible destroyed flag, set in onDestroy.
	private boolean isHostDestroyed() {
		if (activity instanceof LoginActivity) {
			return ((LoginActivity) activity).destroyed;
		}
		return ((SystemSettingActivity) activity).destroyed;
	}
	
	@Override
	public void onPrimaryClick(View sender) {
		//启动更新服务
		if (!isHostDestroyed()) {
			if (showToast) {
				ToastUtil.show(activity,
						R.string.ToastDownloadAction, Toast.LENGTH_SHORT);
			}
			Intent intent = new Intent(activity, SoftUpdateService.class);
			intent.putExtra("APP_NAME", activity.getString(R.string.app_name));
			intent.putExtra("URL", url);     
		    activity.startService(intent);
		}
	}
}
