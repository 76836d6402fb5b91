/*
 * Caches the seven views of a personal row, found once by id when the row is inflated, so
 * PersonalAdapter can rebind them on recycled rows.
 */
package com.renviza.kddocs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renviza.kddocs.R;

class PersonalViewHolder {

	final PersonalAdapter adapter;
	
	TextView catalogView;
	ImageView iconView;
	TextView titleView ;
	TextView subTitleView ;
	ImageView showView ;
	ImageView newMessageView ;
	TextView openedView ;

	public PersonalViewHolder(PersonalAdapter adapter, View v) {
		this.adapter = adapter;
		
		catalogView = (TextView) v.findViewById(R.id.personal_list_catalog);
		iconView = (ImageView) v.findViewById(R.id.personal_list_icon);
		titleView = (TextView) v.findViewById(R.id.personal_list_title);
		subTitleView = (TextView) v.findViewById(R.id.personal_list_subtitle);
		showView = (ImageView) v.findViewById(R.id.personal_list_show);
		newMessageView = (ImageView) v.findViewById(R.id.personal_list_msg);
		openedView = (TextView) v.findViewById(R.id.personal_list_opened);
	}

	/**
	 * Clears the catalog, title and subtitle text; images, openedView and all visibility states
	 * are left for getView.
	 */
	public void reset() {
		catalogView.setText("");
		titleView.setText("");
		subTitleView.setText("");
	}

}
