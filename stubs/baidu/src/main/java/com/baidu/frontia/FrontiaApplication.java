/*
 * A plain stand-in for the unavailable Baidu push (Frontia) SDK, written from the app's callers.
 * Only the members they call exist.
 */
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

/**
 * The SDK's application base. The app does not extend it; it only calls initFrontiaApplication.
 */
public class FrontiaApplication extends Application {

	/**
	 * Sets up the SDK for the process. The stand-in has no cloud connection to open, so there is
	 * nothing to set up; PushManager keeps its own state in SharedPreferences.
	 */
	public static void initFrontiaApplication(Context context) {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initFrontiaApplication(this);
	}
}
