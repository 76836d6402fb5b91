/*
 * The loading flag, which QueryHandler clears when a sync ends, keeps a second pull from starting
 * another refresh alongside the first.
 */
package com.renviza.kddocs;

import com.renviza.kddocs.widget.MyListView;

/**
 * Pull-to-refresh on any of the three query lists: reloads them, unless a refresh already runs.
 */
class RetryReloadListener implements MyListView.OnRefreshListener {
	final QueryFragment fragment;

	RetryReloadListener(QueryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		if (!fragment.loading) {
			fragment.refresh();
		}
	}
}
