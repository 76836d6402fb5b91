/*
 * Started once per tab and page. The read runs off the UI thread, and QueryHandler merges the
 * posted page into that tab's rows. Any exception from the query is printed and no message is
 * posted.
 */
package com.renviza.kddocs;

import android.os.Message;

import com.renviza.kddocs.model.QueryInfo;

import java.util.List;

/**
 * Reads one page (20 rows) of the bound company's reports in the given state from the local
 * database, with the current filter, and posts it to the fragment's handler as what 1: obj is
 * the list, arg1 the state's ordinal and arg2 the page. Nothing is posted once the fragment is
 * destroyed.
 */
class QueryThread extends Thread {
	final QueryFragment fragment;
	private final int page;
	private final QueryState state;

	QueryThread(QueryFragment fragment, int page, QueryState state) {
		this.fragment = fragment;
		this.page = page;
		this.state = state;
	}

	@Override
	public void run() {
		super.run();
		try {
			// Checked before the query to skip the work, and again afterwards because the fragment
			// can be destroyed while the read runs.
			if (!fragment.destroyed) {
				List<QueryInfo> result = fragment.queryManager.queryReports(page,
						fragment.sessionToken, fragment.filter, state.getCode());
				if (!fragment.destroyed) {
					// obtainMessage takes a pooled Message whose target is already this handler.
					Message msg = fragment.handler.obtainMessage(1, state.ordinal(), page, result);
					fragment.handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
