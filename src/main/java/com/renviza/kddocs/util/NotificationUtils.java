/*
 * Posts a custom-layout notification for a notice and checks whether the app's process is in the
 * foreground. The notification shows the title, the text and the current time formatted by
 * DateFormatter, and tapping it opens NoticeDetailActivity with the row id.
 */
package com.renviza.kddocs.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.renviza.kddocs.NoticeDetailActivity;
import com.renviza.kddocs.R;

import java.util.Date;
import java.util.List;

public class NotificationUtils {

	public static void showNotification(Context context, String title,
			String text, int rowId) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(context, NoticeDetailActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing NoticeDetailActivity to the top instead of
		// stacking another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("ROW_ID", rowId);
		// Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent and
		// replaces its extras, so only the latest ROW_ID is delivered; FLAG_ONE_SHOT lets it fire
		// once.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		String sendTime = DateFormatter.formatTime(new Date().getTime());

		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.row_notice);
		view.setTextViewText(R.id.titleTextView, title);
		view.setTextViewText(R.id.messageTextView, text);
		view.setTextViewText(R.id.timeTextView, sendTime);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setContent(view).setAutoCancel(true)
				.setSmallIcon(R.drawable.notice).setContentIntent(pIntent)
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
						| Notification.DEFAULT_LIGHTS);

		Notification notice = mBuilder.getNotification();
		// The id is fixed at 0, so each new notice replaces the previous one instead of adding a
		// second.
		notificationManager.notify(0, notice);
	}

	/**
	 * True when this package's process is the one in front. A task of the app that only waits in
	 * the recent list, behind another app, does not count.
	 */
	public static boolean isAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo processInfo : processList) {
			if (context.getPackageName().equals(processInfo.processName)) {
				// The first process whose name equals the package name decides; if no process
				// matches, the result is false.
				return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}

		return false;
	}
}
