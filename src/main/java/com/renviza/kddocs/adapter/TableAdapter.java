/*
 * Binds TableInfo entries to rows of a shared list-row layout, showing only an optional icon and a
 * trimmed name. getView reuses the TableViewHolder from a recycled row's tag, clears its texts
 * with reset, and then rebinds.
 */
package com.renviza.kddocs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renviza.kddocs.R;
import com.renviza.kddocs.model.TableInfo;

import java.util.List;

public class TableAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<TableInfo> tables;
	
	public List<TableInfo> getTables() {
		return tables;
	}

	public void setTables(List<TableInfo> tables) {
		this.tables = tables;
	}

	public TableAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return (tables != null) ? tables.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (tables != null) ? tables.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Returns -1 for a null or empty list or a negative position.
		return (tables != null && position >= 0 && tables.size() > 0) ? tables.get(position).getId() : -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TableViewHolder holder = null;
		if (view == null) {
			synchronized (context) {
				view = inflater.inflate(R.layout.item_table_list, parent, false);
				holder = new TableViewHolder(this, view);
				view.setTag(holder);
			}
		} else {
			holder = (TableViewHolder) view.getTag();
			holder.reset();
		}
		
		TableInfo table = tables.get(position);
		if (table != null) {
			
			// The catalog header and subtitle are hidden, and the arrow shown, on every bound row,
			// so recycled rows always match.
			holder.catalogView.setVisibility(View.GONE);
			holder.arrowView.setVisibility(View.VISIBLE);
			holder.subtitleView.setVisibility(View.GONE);
			
			// A positive icon value is used as a drawable resource id; 0 or less hides the icon.
			if (table.getIcon()>0) {
				holder.iconView.setVisibility(View.VISIBLE);
				holder.iconView.setImageResource(table.getIcon());
			} else
				holder.iconView.setVisibility(View.GONE);
			
			if (table.getName() != null)
				holder.nameView.setText(table.getName().trim());
			else
				holder.nameView.setText("");
		}
		
		return view;
	}

}
