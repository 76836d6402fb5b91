/*
 * Applies LoadingThread's progress on the UI thread. Message 3 shows the HTML loading text in the
 * status view, and message 2 stops the check thread and opens the main screen.
 */
package com.renviza.kddocs;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

class LoadingHandler extends Handler {
	final LoadingActivity activity;
	
	LoadingHandler(LoadingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 2:
			activity.checkThread.interrupt();
			activity.openMainActivity();
			break;
		case 3:
			String html = activity.getResources().getString(R.string.TxtLoading2);
			activity.statusView.setText(Html.fromHtml(html));
			break;
		}
	}
}
