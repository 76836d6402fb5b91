/*
 * Wraps android.util.Log with one fixed tag; the static methods hold no state.
 */
package com.renviza.util;

import android.content.Context;
import android.util.Log;

/**
 * Writes the app's log lines under one tag.
 */
public class LogUtil {
	public static final String TAG = "KDDOCS";

	public static void log(String msg) {
		// String.valueOf turns a null message into the text null.
		Log.d(TAG, String.valueOf(msg));
	}

	/**
	 * The context and source object name where the error arose; either may be null.
	 */
	public static void logError(Context context, Object source, String msg) {
		Log.e(TAG, (source == null ? "" : source + ": ") + msg);
	}

	/** Logs the stack of the calling code. */
	public static void logStackTrace() {
		// A new Throwable records the stack at this call, and Log prints it.
		Log.e(TAG, "exception", new Throwable());
	}
}
