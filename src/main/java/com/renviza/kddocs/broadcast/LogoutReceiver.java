/*
 * Runs for each matching broadcast and reads nothing from the intent. Everything it clears, closes
 * or opens is reached through the given Context.
 */
package com.renviza.kddocs.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renviza.kddocs.LoginActivity;
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.util.ActivityCollector;

/**
 * "com.renviza.kddocs.broadcast.receiver.LOGOUT_ACTION", sent by PushMessageReceiver on a logout
 * push: logs out as the settings screen does, clearing the login preferences, closing every screen
 * and opening the login screen.
 */
public class LogoutReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new PreferencesHelper(context, "login").clearAll();
		ActivityCollector.getInstance().finishAllActivities(context);
		Intent loginIntent = new Intent(context, LoginActivity.class);
		// A receiver's Context is not an Activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(loginIntent);
	}
}
