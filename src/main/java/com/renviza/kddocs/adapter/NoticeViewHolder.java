/*
 * Caches the four text views of a notice row, looked up once by id when the row is inflated, so
 * NoticeListAdapter can rebind them without searching again.
 */
package com.renviza.kddocs.adapter;

import android.view.View;
import android.widget.TextView;

import com.renviza.kddocs.R;

class NoticeViewHolder {

	final NoticeListAdapter adapter;
	TextView orgaCodeView ;
	TextView orgaNameView ;
	TextView updateTimeView ;
	TextView readStateView ;

	public NoticeViewHolder(NoticeListAdapter adapter, View v) {
		this.adapter = adapter;
		orgaCodeView = (TextView) v.findViewById(R.id.notice_list_code);
		orgaNameView = (TextView) v.findViewById(R.id.notice_list_orgaName);
		updateTimeView = (TextView) v.findViewById(R.id.notice_list_time);
		readStateView = (TextView) v.findViewById(R.id.notice_list_state);
	}

	/**
	 * Clears text only; visibility and text color are left for getView to set on each bind.
	 */
	public void reset() {
		orgaCodeView.setText("");
		orgaNameView.setText("");
		updateTimeView.setText("");
		readStateView.setText("");
	}

}
