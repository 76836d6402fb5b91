package com.renviza.util;

import android.app.Application;
import android.widget.Toast;

/**
 * 注册崩溃处理并执行一次更新检查
 */
public class KdApplication extends Application {
	// 如果不使用此处的功能就 false
	public static boolean enabled = true;
	/**
	 * A static flag, so the update check runs at most once per process even if onCreate runs
	 * again.
	 */
	private static boolean initialized = false;

	@Override
	public void onCreate() {
		super.onCreate();
		
		// When enabled is false, neither the crash handler nor the update check is set up.
		if (enabled){
			AppInfo appInfo = new AppInfo(getApplicationContext());
			CrashHandler.getInstance().init(getApplicationContext(), appInfo.getAppName(), Toast.LENGTH_LONG);
			
			if (!initialized){
				new UpdateChecker(getApplicationContext(), appInfo.getAppName()).checkUpdate();
				initialized = true;
			}
		}
	}
}
