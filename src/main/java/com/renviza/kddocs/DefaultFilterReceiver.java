/*
 * Holds a QueryFragment, and on each broadcast calls refresh once both guards pass. The intent's
 * contents are never read.
 */
package com.renviza.kddocs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local broadcast "com.renviza.kddocs.broadcast.filter.refresh.querypage": reloads the query
 * lists. Skipped while a refresh runs, or while the fragment has no view to show them in.
 */
class DefaultFilterReceiver extends BroadcastReceiver {
	final QueryFragment fragment;

	DefaultFilterReceiver(QueryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// getView() is null before the fragment's view is created and after it is destroyed.
		if (!fragment.loading && fragment.getView() != null) {
			fragment.refresh();
		}
	}
}
