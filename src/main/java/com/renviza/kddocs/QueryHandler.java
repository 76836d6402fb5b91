/*
 * The handler is created without a Looper argument, so it delivers on the looper of the thread
 * that built it. That is why rows, adapters and footers are changed here and not on QueryThread or
 * RecordLoadThread.
 */
package com.renviza.kddocs;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renviza.kddocs.adapter.QueryAdapter;
import com.renviza.kddocs.model.QueryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles 1 (a page of one tab read by QueryThread) and 2 (RecordLoadThread finished its server
 * sync). A page is appended to the tab's rows and the tab's loading footer is removed, so that the
 * next scroll to the end stops on the last row, which is what fetches the following page. After a
 * sync, loading is cleared and the shown tab is loaded from the local database, with the newest
 * update time shown on its list.
 */
class QueryHandler extends Handler {
	final QueryFragment fragment;

	QueryHandler(QueryFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			List<QueryInfo> result = (List<QueryInfo>) msg.obj;
			// arg1 is the ordinal QueryThread took from QueryState, and values() maps it back. A
			// value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
			switch (QueryState.values()[msg.arg1]) {
			case Pending:
				// The result is stored back because addPage returns a new list for page 1 or when
				// the list is still null.
				fragment.pendingItems = addPage(fragment.pendingItems, result, msg.arg2);
				showRows(fragment.pendingList, fragment.pendingAdapter, fragment.pendingItems,
						fragment.footerPending);
				break;
			case NotThrough:
				fragment.notThroughItems = addPage(fragment.notThroughItems, result, msg.arg2);
				showRows(fragment.notThroughList, fragment.notThroughAdapter, fragment.notThroughItems,
						fragment.footerNotThrough);
				break;
			case FinishBefore:
				fragment.finishItems = addPage(fragment.finishItems, result, msg.arg2);
				showRows(fragment.finishList, fragment.finishAdapter, fragment.finishItems,
						fragment.footerFinish);
				break;
			}
			break;
		case 2:
			fragment.loading = false;
			// obj is the Long newest update time from RecordLoadThread. loading is cleared before
			// the reload, and the view the flipper currently shows decides which tab is loaded.
			fragment.loadForView(((Long) msg.obj).longValue(), fragment.viewFlipper.getCurrentView());
			break;
		default:
			break;
		}
	}

	/**
	 * Page 1 starts the rows afresh, so a first page loaded twice replaces the rows instead of
	 * repeating them.
	 */
	private List<QueryInfo> addPage(List<QueryInfo> items, List<QueryInfo> rows, int page) {
		// Page 1 with 20 rows gives a new list of 20, and page 2 then appends to make 40. Null
		// rows leave the list as it is, yet a page 1 with null rows still empties it.
		if (items == null || page == 1) {
			items = new ArrayList<QueryInfo>();
		}
		if (rows != null) {
			items.addAll(rows);
		}
		return items;
	}

	private void showRows(ListView list, QueryAdapter adapter, List<QueryInfo> items,
			LinearLayout footer) {
		adapter.setQueries(items);
		adapter.notifyDataSetChanged();
		// A footer that was already removed is not found again, so removeFooterView changes
		// nothing on later pages.
		if (footer != null) {
			list.removeFooterView(footer);
		}
	}
}
