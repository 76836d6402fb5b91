/*
 * Reports whether any network interface is connected, and can show a toast when none is.
 */
package com.renviza.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetworkUtil {
	/**
	 * A timeout in milliseconds: 10000.
	 */
	public static int timeout = 1000 * 10;// 10秒

	public static boolean isNetworkAvailable(final Context context,
			boolean toastMSG) {
		boolean result = false;
		final ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No ConnectivityManager gives false without showing a toast.
		if (null == connectivityManager)
			return result;

		NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

		if (null != networkInfo) {
			for (int i = 0; i < networkInfo.length; i++) {
				NetworkInfo.State state = networkInfo[i].getState();
				// The first CONNECTED entry is enough for true; the rest are not checked.
				if (state == NetworkInfo.State.CONNECTED) {
					result = true;
					break;
				}
			}
		}
		// The toast appears only when the caller asks for it and no network was found.
		if (!result && toastMSG)
			ToastUtil.show(context, "当前网络不可用，请检查设置", Toast.LENGTH_SHORT);
		return result;
	}
}
