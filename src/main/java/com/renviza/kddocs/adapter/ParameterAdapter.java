/*
 * Binds ParameterInfo entries to rows that show each entry's trimmed key. getView reuses the
 * ParameterViewHolder kept in a recycled row's tag, clears it, and then sets the key text.
 * setParams stores the list by reference and does not refresh the view.
 */
package com.renviza.kddocs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calbedor.greendao.ParameterInfo;
import com.renviza.kddocs.R;

import java.util.List;

public class ParameterAdapter extends BaseAdapter {

	private List<ParameterInfo> params;
	private Context context;
	private LayoutInflater inflater;
	
	public void setParams(List<ParameterInfo> params) {
		this.params = params;
	}

	public ParameterAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return (params != null) ? params.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (params != null) ? params.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Gives -1 for a null or empty list or a negative position.
		return (params != null && position>=0 && params.size()>0) ? params.get(position).getId() : -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ParameterViewHolder holder = null;
		if (view == null) {
			synchronized (context) {
				view = inflater.inflate(R.layout.item_params_list, parent, false);
				holder = new ParameterViewHolder(this, view);
				view.setTag(holder);
			}
		} else {
			holder = (ParameterViewHolder) view.getTag();
			holder.reset();
		}
		
		ParameterInfo paramInfo = params.get(position);
		if (paramInfo != null) {
			// isEmpty checks the raw key, so a key of only spaces passes and trims to blank text.
			// A null item leaves the cleared row blank.
			if (!TextUtils.isEmpty(paramInfo.getParamKey()))
				holder.keyView.setText(paramInfo.getParamKey().trim());
			else
				holder.keyView.setText("");
		}
		
		return view;
	}

}
