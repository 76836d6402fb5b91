/*
 * Caches the catalog, icon, title, time and extra views of a query row, looked up by the
 * personal_list ids, so QueryAdapter can rebind recycled rows without searching.
 */
package com.renviza.kddocs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renviza.kddocs.R;

class QueryViewHolder {

	final QueryAdapter adapter;

	TextView catalogView;
	ImageView iconView;
	TextView titleView ;
	TextView timeView ;
	ImageView extraView ;

	public QueryViewHolder(QueryAdapter adapter, View v) {
		this.adapter = adapter;
		
		catalogView = (TextView) v.findViewById(R.id.personal_list_catalog);
		iconView = (ImageView) v.findViewById(R.id.personal_list_icon);
		titleView = (TextView) v.findViewById(R.id.personal_list_title);
		timeView = (TextView) v.findViewById(R.id.personal_list_subtitle);
		extraView = (ImageView) v.findViewById(R.id.personal_list_show);
	}

	/**
	 * Clears the three text views only; the icon and visibility states are set in getView.
	 */
	public void reset() {
		catalogView.setText("");
		titleView.setText("");
		timeView.setText("");
	}

}
