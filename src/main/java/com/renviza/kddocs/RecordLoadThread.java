/*
 * Runs as the first step of a refresh. The local reload that QueryHandler starts on what 2 reads
 * whatever rows this sync managed to save, so a partial sync shows partial data.
 */
package com.renviza.kddocs;

import android.os.Message;

import com.renviza.kddocs.util.FileHelper;
import com.renviza.util.DateUtil;

/**
 * Pulls the bound company's reports changed on the server since lastUpdate (the newest local
 * update time) in pages of 500, then posts what 2 to the fragment's handler with the new newest
 * update time as obj. A failed page ends the paging early and keeps the pages already saved.
 * The message is sent even when nothing was fetched, so the handler always clears loading;
 * nothing is sent once the fragment is destroyed.
 */
class RecordLoadThread extends Thread {
	final QueryFragment fragment;
	private final long lastUpdate;

	RecordLoadThread(QueryFragment fragment, long lastUpdate) {
		this.fragment = fragment;
		this.lastUpdate = lastUpdate;
	}

	@Override
	public void run() {
		super.run();
		try {
			// Formatted once, and the same string is used for the count and for every page, so all
			// pages refer to one starting time.
			String lastUpdateTime = DateUtil.formatTimestamp(lastUpdate);
			int total = fragment.queryManager.getUpdateCount(fragment.phone,
					fragment.sessionToken, lastUpdateTime);
			if (total > 0) {
				// At 500 rows a page, 1201 changes take pages 1 to 3, and the last page holds 201.
				int totalPage = FileHelper.ceilDivide(total, 500);
				for (int i = 1; i <= totalPage; i++) {
					// Stops fetching once the fragment is gone. The run still reaches the final
					// check, which then skips the post.
					if (fragment.destroyed) {
						break;
					}
					if (fragment.queryManager.syncReports(fragment.phone,
							fragment.sessionToken, lastUpdateTime, i) == -1) {
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This sits outside the try, so the post happens even when the count or a page throws.
		if (!fragment.destroyed) {
			long newest = fragment.queryManager.getLastUpdateTime(fragment.sessionToken);
			Message msg = fragment.handler.obtainMessage(2, Long.valueOf(newest));
			fragment.handler.sendMessage(msg);
		}
	}
}
