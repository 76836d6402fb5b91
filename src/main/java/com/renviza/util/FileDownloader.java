/*
 * Runs in a thread of its own, so all reports reach the caller as handler messages. run() makes
 * the folder, opens a GET, copies the body to the file in 8192-byte reads and reports progress
 * along the way. With no handler it downloads silently.
 */
package com.renviza.util;

import android.os.Handler;
import android.os.Message;

import com.renviza.util.http.HttpFileParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程下载 params.url 到 params.savePath/params.fileName。
 * 下载过程中发送 startWhat，arg1 为进度百分比（从 0 开始）；结束时发送 successWhat。
 * 下载失败时删除不完整的文件，同样发送 successWhat，以便界面关闭进度框（此时文件不存在）。
 */
public class FileDownloader implements Runnable {
	private final HttpFileParams params;
	private final Handler handler;
	/**
	 * Both codes default to 0; unless they are set before download(), the two kinds of message
	 * arrive with the same what.
	 */
	private int startWhat = 0;
	private int successWhat = 0;

	public FileDownloader(HttpFileParams params, Handler handler) {
		this.params = params;
		this.handler = handler;
	}

	public void setStartWhat(int startWhat) {
		this.startWhat = startWhat;
	}

	public void setSuccessWhat(int successWhat) {
		this.successWhat = successWhat;
	}

	public void download() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		File dir = new File(params.savePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, params.fileName);
		sendMessage(startWhat, 0);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params.url).openConnection();
			// Waits 5 s for the connection and 60 s for each read before failing.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(60000);
			conn.setRequestMethod("GET");
			// Any status other than 200 goes to the catch below, which deletes the file.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode() + " " + params.url);
			}
			// -1 when the server sends no length; then no progress messages follow the initial 0.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long count = 0;
				int lastPercent = 0;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					count += len;
					if (total > 0) {
						// The long arithmetic means a large byte count cannot overflow: 500,000 of
						// 2,000,000 bytes gives 25. A message goes out only when the whole percent
						// changes, so a download sends at most about 100.
						int percent = (int) (count * 100 / total);
						if (percent != lastPercent) {
							lastPercent = percent;
							sendMessage(startWhat, percent);
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (Exception e) {
			LogUtil.logError(null, "FileDownloader", String.valueOf(e));
			file.delete();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		sendMessage(successWhat, 100);
	}

	private void sendMessage(int what, int progress) {
		if (handler != null) {
			Message msg = handler.obtainMessage(what);
			msg.arg1 = progress;
			handler.sendMessage(msg);
		}
	}
}
