/*
 * Holds one shared list behind a lazily created instance. Activities add and remove themselves,
 * and every list access is synchronized on the instance.
 */
package com.renviza.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities so that logout and exit can close them all.
 */
public class ActivityCollector {
	private static ActivityCollector instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityCollector getInstance() {
		if (instance == null) {
			instance = new ActivityCollector();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activities.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Closes every activity; the process goes on (logout opens the login screen next). */
	public synchronized void finishAllActivities(Context context) {
		// Iterates over a copy, so the loop is unaffected if the list changes while activities
		// finish.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared afterwards so that later calls do not finish the same activities again.
		activities.clear();
	}

	/** Closes every activity and ends the process. */
	public void exit(Context context) {
		finishAllActivities(context);
		// Ends this process by its own id; nothing after this call runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** Ends the app after a crash. */
	public void exitApp(Context context) {
		exit(context);
	}
}
