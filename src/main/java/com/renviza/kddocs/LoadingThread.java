/*
 * Runs the startup sync off the UI thread. It shows the loading text and always queues one
 * DownloadTask for parameters, plus a second for bind status only when a phone number is saved. It
 * passes the tasks to activity.runTasks, logs the elapsed milliseconds and finally posts message 2
 * to leave the screen.
 */
package com.renviza.kddocs;

import android.text.TextUtils;

import com.renviza.util.DateUtil;
import com.renviza.util.LogUtil;

import java.util.LinkedList;
import java.util.List;

class LoadingThread extends Thread {
	final LoadingActivity activity;
	
	LoadingThread(LoadingActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		super.run();
		
		long beginTime = System.currentTimeMillis();
		List<DownloadTask> tasks = new LinkedList<DownloadTask>();
		
		//根据本地数据，尝试获取参数信息
		if (!activity.destroyed) {
			// Messages go out only while the screen is alive. The tasks are still built and handed
			// over after destruction, and each task checks the flag itself.
			activity.handler.sendEmptyMessage(3);
		}
		// The local last update time is formatted by DateUtil and becomes the value the task saves.
		String currentTime = DateUtil.formatTimestamp(activity.loader.getLastUpdateTime());
		DownloadTask	task = new DownloadTask(
				activity, 1, 1, currentTime, DownloadType.DLParamsInfo);
		tasks.add(task);
		
		//根据本地数据，尝试获取绑定信息
		if (!TextUtils.isEmpty(activity.savedPhone)) {
			currentTime = DateUtil.formatTimestamp(activity.helper.getLastUpdateTime());
			task = new DownloadTask(
					activity, 1, 1, currentTime, DownloadType.DLBindsInfo);
			tasks.add(task);
		}
		activity.runTasks(tasks);

		// The elapsed time covers building the tasks and the runTasks call.
		long fetchTime = System.currentTimeMillis() - beginTime;
		LogUtil.log("Loading download Time: " + fetchTime);
		
		//通知已经完成了在线参数的设置
		if (!activity.destroyed) {
			activity.handler.sendEmptyMessage(2);
		}
	}
}
