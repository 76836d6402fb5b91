/*
 * Reads the app's version name and label from PackageManager, returning a fallback value when the
 * lookup throws.
 */
package com.renviza.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {
	private Context context;

	public AppInfo(Context context) {
		this.context = context;
	}

	/**
	 * @return 应用程序版本名称信息
	 */
	public String getVersionName() {
		// Keeps "1.0" as the result when the package lookup throws, because the catch block
		// ignores the error.
		String versionName = "1.0";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * @return当前应用程序名称
	 */
	public String getAppName() {
		// Any failure to read the label leaves the result as an empty string.
		String appName = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			appName = packageManager.getApplicationLabel(
					packageManager.getApplicationInfo(
							context.getPackageName(), 0)).toString();
		} catch (Exception e) {
		}
		return appName;
	}

}
