/*
 * A Runnable that saves one downloaded value through the loading screen and then counts down a
 * shared latch. Its DownloadType picks the store: DLParamsInfo goes to the parameter loader, and
 * DLBindsInfo goes to the bind helper together with the saved phone.
 */
package com.renviza.kddocs;

import java.util.concurrent.CountDownLatch;

public class DownloadTask implements Runnable {
	final LoadingActivity activity;
	
	private int type;
	private int index;
	private Object value;
	private CountDownLatch latch;
	private DownloadType paramType;
	
	/**
	 *构造函数 
	 * @param activity 异步任务需要修改页面
	 * @param type	任务类型
	 * @param index 数据下载的索引
	 * @param value 需要保存的值
	 * @param paramType 判断下载的参数类型
	 */
	public DownloadTask(LoadingActivity activity, int type, int index, Object value, DownloadType paramType) {
		this.activity = activity;
		this.latch = null;
		this.type = type;
		this.index = index;
		this.value = value;
		this.paramType = paramType;
	}
	
	/**
	 * 需要外部面设置计数断掉
	 * @param latch
	 */
	public void setLatch(CountDownLatch latch) {
		this.latch = latch;
	}
	
	@Override
	public void run() {
		//保存数据，并减少计数
		if (!activity.destroyed) {
			switch(paramType) {
			case DLParamsInfo:
				activity.loader.syncParameters(value.toString());
				break;
			case DLBindsInfo:
				activity.helper.syncBindStatus(activity.savedPhone, value.toString());
				break;
			}
		}
		// setLatch must be called before run. The countdown happens even on a destroyed screen, so
		// a waiter on the latch is released either way.
		latch.countDown();
	}
}
