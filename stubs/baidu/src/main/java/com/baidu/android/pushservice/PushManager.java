/*
 * A plain stand-in for the unavailable Baidu push (Frontia) SDK, written from the app's callers.
 * Only the members they call exist.
 */
package com.baidu.android.pushservice;

import java.security.SecureRandom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

/**
 * Push service control. There is no push cloud: startWork and stopWork keep the enabled state in
 * the stand-in's own SharedPreferences and broadcast the bind or unbind result to the app's own
 * package, where its FrontiaPushMessageReceiver subclass receives it.
 */
public class PushManager {

	static final String PREFS = "baidu_push_standin";

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Binds this install: marks push enabled and broadcasts a method_bind result with error 0 and
	 * the install's user id and channel id (made once, then kept). An empty apiKey fails the
	 * bind with error 1.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		Intent result = receiveIntent(context, FrontiaPushMessageReceiver.METHOD_BIND);
		// loginType is never read in this stub, so apiKey is always treated as an API key; in the
		// Baidu SDK, loginType says whether that argument is an API key or an access token.
		if (apiKey == null || apiKey.length() == 0) {
			result.putExtra("error_msg", 1);
		} else {
			SharedPreferences prefs = prefs(context);
			String userId = prefs.getString("user_id", null);
			String channelId = prefs.getString("channel_id", null);
			if (userId == null || channelId == null) {
				userId = newId();
				channelId = newId();
			}
			prefs.edit().putString("user_id", userId).putString("channel_id", channelId)
					.putBoolean("enabled", true).commit();
			result.putExtra("error_msg", 0);
			// Derived from the key's hash in this stub; the Baidu SDK reports the app id that its
			// push cloud assigned.
			result.putExtra("app_id", String.valueOf(apiKey.hashCode() & 0x7fffffff));
			result.putExtra("user_id", userId);
			result.putExtra("channel_id", channelId);
		}
		context.sendBroadcast(result);
	}

	/** Keeps the quiet hours; the stand-in shows no notifications of its own. */
	public static void setNoDisturbMode(Context context, int startHour, int startMinute, int endHour, int endMinute) {
		prefs(context).edit().putInt("quiet_start", startHour * 60 + startMinute)
				.putInt("quiet_end", endHour * 60 + endMinute).commit();
	}

	/** Usage statistics hooks of the SDK; the stand-in collects none. */
	public static void activityStarted(Context context) {
	}

	public static void activityStoped(Context context) {
	}

	public static boolean isPushEnabled(Context context) {
		return prefs(context).getBoolean("enabled", false);
	}

	/** Unbinds: clears the enabled state and broadcasts a method_unbind result with error 0. */
	public static void stopWork(Context context) {
		prefs(context).edit().putBoolean("enabled", false).commit();
		Intent result = receiveIntent(context, FrontiaPushMessageReceiver.METHOD_UNBIND);
		result.putExtra("error_msg", 0);
		context.sendBroadcast(result);
	}

	private static Intent receiveIntent(Context context, String method) {
		Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", method);
		intent.putExtra("request_id", newId());
		return intent;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String newId() {
		return Long.toString(RANDOM.nextLong() & Long.MAX_VALUE);
	}
}
