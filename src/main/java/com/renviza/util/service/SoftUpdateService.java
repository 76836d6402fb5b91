/*
 * Downloads an installer package in the background, shows progress in a notification, then offers
 * and opens the system installer. onStartCommand reads the name and address from the intent and
 * passes them to download. download picks the target file with getSaveFile, builds one RemoteViews
 * for this start and gives FileDownloader a main-thread Handler. Progress messages redraw the
 * notification through showProgress, and any other message runs complete and stops this start. The
 * start id is also the notification id and the PendingIntent request code, so downloads running at
 * the same time keep separate notifications.
 */
package com.renviza.util.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.renviza.util.FileDownloader;
import com.renviza.util.LogUtil;
import com.renviza.util.R;
import com.renviza.util.http.HttpFileParams;

import java.io.File;

/**
 * 下载安装包并安装。启动参数：APP_NAME（软件名称，显示在通知中）和 URL（安装包地址）。
 * 下载进度显示在通知栏；完成后通知改为“点击安装”，并打开系统安装界面。每次启动各自下载，
 * 结束后 stopSelf(startId)。失败只记录日志并取消通知。
 */
public class SoftUpdateService extends Service {
	private static final String CHANNEL_ID = "soft_update";
	private static final int WHAT_PROGRESS = 1;
	/**
	 * The handler treats any message other than WHAT_PROGRESS as the end of a download, so
	 * WHAT_DONE is only the value passed to FileDownloader as its success code.
	 */
	private static final int WHAT_DONE = 2;

	/**
	 * Set in onCreate before any start command arrives, and used for every notify and cancel call.
	 */
	private NotificationManager notificationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from Android O. Low importance keeps the repeated progress updates
		// from making sound.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
					getString(R.string.down_soft_notice_titile), NotificationManager.IMPORTANCE_LOW);
			notificationManager.createNotificationChannel(channel);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String appName = intent == null ? null : intent.getStringExtra("APP_NAME");
		String url = intent == null ? null : intent.getStringExtra("URL");
		// With no URL there is nothing to download, so only this start is stopped.
		// START_NOT_STICKY stops the system from restarting the service for it after a kill.
		if (TextUtils.isEmpty(url)) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		download(appName, url, startId);
		return START_NOT_STICKY;
	}

	/**
	 * 保存到应用在存储卡上的下载目录，存储卡不可用时保存到应用内部目录。
	 */
	File getSaveFile(String appName, String url) {
		File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		// getExternalFilesDir returns null when shared storage is unavailable, and the internal
		// files directory is used instead.
		if (dir == null) {
			dir = getFilesDir();
		}
		dir.mkdirs();
		// A URL whose path ends in kd-2.apk keeps that name. One whose last segment is, for
		// example, download, or one with no path, is saved as the app name plus .apk, or as
		// update.apk when the name is empty.
		String name = Uri.parse(url).getLastPathSegment();
		if (TextUtils.isEmpty(name) || !name.toLowerCase().endsWith(".apk")) {
			name = (TextUtils.isEmpty(appName) ? "update" : appName) + ".apk";
		}
		return new File(dir, name);
	}

	void download(String appName, String url, final int notifyId) {
		final File file = getSaveFile(appName, url);
		final RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_content_view);
		views.setTextViewText(R.id.notification_content_view_text_title,
				TextUtils.isEmpty(appName) ? getString(R.string.down_soft_notice_titile) : appName);
		// The first notification shows 0% with a ticker and no tap action, so it stays ongoing
		// until the download finishes.
		showProgress(views, notifyId, 0, getString(R.string.down_soft_notice_titile), null);

		HttpFileParams params = new HttpFileParams();
		params.url = url;
		params.fileName = file.getName();
		params.savePath = file.getParent();
		// The handler runs on the main looper, so notification and activity calls happen on the
		// main thread. msg.arg1 of a progress message is read as the percent.
		FileDownloader downloader = new FileDownloader(params, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == WHAT_PROGRESS) {
					showProgress(views, notifyId, msg.arg1, null, null);
				} else {
					complete(file, views, notifyId);
					// notifyId is this start's id, and stopSelf with an id stops the service only
					// if no later start has arrived since.
					stopSelf(notifyId);
				}
			}
		});
		downloader.setStartWhat(WHAT_PROGRESS);
		downloader.setSuccessWhat(WHAT_DONE);
		downloader.download();
	}

	/** 下载完成：通知改为点击安装，并打开安装界面；下载失败（文件不存在）则取消通知。 */
	private void complete(File file, RemoteViews views, int notifyId) {
		// A missing file counts as a failed download: the notification is removed and no installer
		// is opened.
		if (!file.exists()) {
			notificationManager.cancel(notifyId);
			return;
		}
		Intent installIntent = createInstallIntent(file);
		// Using notifyId as the request code keeps each download's PendingIntent separate.
		// FLAG_UPDATE_CURRENT replaces the extras if an id comes back.
		PendingIntent pending = PendingIntent.getActivity(this, notifyId, installIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Set before showProgress, because showProgress leaves the progress text unchanged at 100
		// percent.
		views.setTextViewText(R.id.notification_content_view_text_progress,
				getString(R.string.down_soft_complete));
		showProgress(views, notifyId, 100, getString(R.string.down_soft_notice_path), pending);
		// If no activity can open the package, the error is only logged. The notification still
		// offers the install on tap.
		try {
			startActivity(installIntent);
		} catch (Exception e) {
			LogUtil.logError(this, "SoftUpdateService", String.valueOf(e));
		}
	}

	Intent createInstallIntent(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required because the activity is started from a Service context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		return intent;
	}

	/**
	 * 更新通知的进度条；percent 为 100 时表示下载完成，此时进度文字由调用者设置。
	 */
	@SuppressWarnings("deprecation")
	private void showProgress(RemoteViews views, int notifyId, int percent, String ticker,
			PendingIntent contentIntent) {
		views.setProgressBar(R.id.notification_content_view_progress, 100, percent, false);
		// At 100 the caller's completion text stays. Below 100 the text is rebuilt; for example,
		// 42 gives "42%".
		if (percent < 100) {
			views.setTextViewText(R.id.notification_content_view_text_progress, percent + "%");
		}
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
		// The icon changes to the done icon at 100. setOnlyAlertOnce stops each later update under
		// the same id from alerting again.
		builder.setSmallIcon(percent < 100 ? android.R.drawable.stat_sys_download
				: android.R.drawable.stat_sys_download_done)
				.setContent(views)
				.setOnlyAlertOnce(true);
		if (ticker != null) {
			builder.setTicker(ticker);
		}
		// The finished notification, which has a tap action, clears itself when tapped. A running
		// download has none and stays ongoing, so it can't be swiped away.
		if (contentIntent != null) {
			builder.setContentIntent(contentIntent).setAutoCancel(true);
		} else {
			builder.setOngoing(true);
		}
		notificationManager.notify(notifyId, builder.getNotification());
	}
}
