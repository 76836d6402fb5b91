/*
 * Two static wrappers build a Toast from a string resource id or from text and show it at once,
 * passing the duration straight to Toast.makeText.
 */
package com.renviza.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast from a string resource or a text.
 */
public class ToastUtil {

	public static void show(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	public static void show(Context context, CharSequence text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
