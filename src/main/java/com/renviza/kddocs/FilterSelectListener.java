/*
 * Called by the filter dialog with the FilterInfo the user chose.
 */
package com.renviza.kddocs;

import com.renviza.kddocs.dialog.FilterResultListener;
import com.renviza.kddocs.model.FilterInfo;

/**
 * Confirmed filter: keeps it on the fragment and reloads the lists with it.
 */
class FilterSelectListener implements FilterResultListener {
	final QueryFragment fragment;

	FilterSelectListener(QueryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFilterConfirmed(FilterInfo filter) {
		// The filter is stored before refresh runs, so the reload's queries read the new one.
		fragment.filter = filter;
		fragment.refresh();
	}
}
