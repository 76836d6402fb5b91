/*
 * Background thread that reports one crash: it shows a toast, tries the upload, and writes a log
 * entry only if the upload fails.
 */
package com.renviza.util;

import android.os.Looper;

class ErrorReportThread extends Thread {

	final CrashHandler crashHandler;
	private final String message;

	ErrorReportThread(CrashHandler crashHandler, String message) {
		this.crashHandler = crashHandler;

		this.message = message;
	}

	@Override
	public void run() {
		// A Looper is prepared first so that a Toast can be shown from this non-UI thread.
		Looper.prepare();

		ToastUtil.show(crashHandler.context, "程序出错啦:" + message, crashHandler.toastDuration);

		if (!crashHandler.uploadLog(message)) {
			crashHandler.writeLog(message);
		}

		// loop runs the queued toast messages and blocks from here on.
		Looper.loop();
	}
}
