/*
 * Caches a table row's views, found once by the personal_list ids, so TableAdapter can rebind
 * recycled rows. The arrow is the view with the id personal_list_show.
 */
package com.renviza.kddocs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renviza.kddocs.R;

class TableViewHolder {

	final TableAdapter adapter;

	TextView catalogView;
	ImageView iconView;
	TextView nameView ;
	TextView subtitleView ;
	ImageView arrowView ;
	
	public TableViewHolder(TableAdapter adapter, View v) {
		this.adapter = adapter;
		
		catalogView = (TextView) v.findViewById(R.id.personal_list_catalog);
		iconView = (ImageView) v.findViewById(R.id.personal_list_icon);
		nameView = (TextView) v.findViewById(R.id.personal_list_title);
		subtitleView = (TextView) v.findViewById(R.id.personal_list_subtitle);
		arrowView = (ImageView) v.findViewById(R.id.personal_list_show);
	}

	/**
	 * Clears text only; visibility is set by getView on each bind.
	 */
	public void reset() {
		catalogView.setText("");
		nameView.setText("");
		subtitleView.setText("");
	}

}
