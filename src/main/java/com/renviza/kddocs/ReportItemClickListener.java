/*
 * Opening a report needs only the tapped row's QueryInfo. Its id and org code go out as the ROW_ID
 * and ORGA_CODE extras, and the activity is started from the fragment.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renviza.kddocs.model.QueryInfo;

/**
 * Row tap on any of the three query lists: opens that report in ReportDetailActivity by its row
 * id (ENTER_TYPE false: the report is read locally and only its attachments are synced). The
 * item is taken from the list's own adapter, which skips the pull header and loading footer;
 * taps on those carry no QueryInfo and are ignored.
 */
class ReportItemClickListener implements AdapterView.OnItemClickListener {
	final QueryFragment fragment;

	ReportItemClickListener(QueryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position counts header rows, and parent.getAdapter() is the wrapping adapter that allows
		// for them. Asking the inner QueryAdapter with this position would be off by the number of
		// headers.
		Object item = parent.getAdapter().getItem(position);
		if (item instanceof QueryInfo) {
			QueryInfo info = (QueryInfo) item;
			Intent intent = new Intent(fragment.getActivity(), ReportDetailActivity.class);
			intent.putExtra("ROW_ID", info.getId());
			intent.putExtra("ORGA_CODE", info.getOrgCode());
			intent.putExtra("ENTER_TYPE", false);
			fragment.startActivity(intent);
		}
	}
}
