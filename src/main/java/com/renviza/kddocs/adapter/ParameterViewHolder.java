/*
 * Holds the key text view of a parameter row, found once by id so ParameterAdapter can reuse it on
 * recycled rows.
 */
package com.renviza.kddocs.adapter;

import android.view.View;
import android.widget.TextView;

import com.renviza.kddocs.R;

class ParameterViewHolder {

	final ParameterAdapter adapter;
	TextView keyView ;

	public ParameterViewHolder(ParameterAdapter adapter, View v) {
		this.adapter = adapter;
		keyView = (TextView) v.findViewById(R.id.params_list_key);
	}

	public void reset() {
		keyView.setText("");
	}

}
