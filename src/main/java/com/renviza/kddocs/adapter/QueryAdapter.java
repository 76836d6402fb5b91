/*
 * Binds QueryInfo entries to rows with a catalog header, a type icon, a title and a formatted
 * update time, using the personal_list view ids through QueryViewHolder. A header appears on row 0
 * and wherever the catalog differs from the previous entry's. getView reuses the holder from a
 * recycled row's tag, clears its texts with reset, and then rebinds.
 */
package com.renviza.kddocs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renviza.kddocs.R;
import com.renviza.kddocs.model.QueryInfo;
import com.renviza.kddocs.util.DateFormatter;

import java.util.List;

public class QueryAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<QueryInfo> queries;

	public void setQueries(List<QueryInfo> queries) {
		this.queries = queries;
	}

	public QueryAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return (queries != null) ? queries.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (queries != null) ? queries.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Returns -1 for a null or empty list or a negative position.
		return (queries != null && position >= 0 && queries.size() > 0) ? queries.get(position).getId() : -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		QueryViewHolder holder = null;
		if (view == null) {
			synchronized (context) {
				view = inflater.inflate(R.layout.item_query_list, parent, false);
				holder = new QueryViewHolder(this, view);
				view.setTag(holder);
			}
		} else {
			holder = (QueryViewHolder) view.getTag();
			holder.reset();
		}
		
		QueryInfo query = queries.get(position);
		if (query != null) {
			
			// Example: catalogs X, Y, Y give headers on rows 0 and 1 only. An empty or null
			// catalog hides the header.
			if (!TextUtils.isEmpty(query.getCatalog())) {
				if (position == 0) {
					holder.catalogView.setVisibility(View.VISIBLE);
					holder.catalogView.setText(query.getCatalog());
				} else {
					String preCatalog = queries.get(position -1).getCatalog();
					String catalog = query.getCatalog();
					if (catalog.equals(preCatalog)) {
						holder.catalogView.setVisibility(View.GONE);
					} else {
						holder.catalogView.setVisibility(View.VISIBLE);
						holder.catalogView.setText(query.getCatalog());
					}
				}
			} else {
				holder.catalogView.setVisibility(View.GONE);
			}
			
			// A null type skips the icon step entirely.
			if (query.getType()!=null) {
				// Only types 22, 23 and 24 have an icon. Other types show none.
				switch(query.getType()) {
				case 22:
					holder.iconView.setImageResource(R.drawable.pcpage);
					break;
				case 23:
					holder.iconView.setImageResource(R.drawable.mbpage);
					break;
				case 24:
					holder.iconView.setImageResource(R.drawable.model);
					break;
				default:
					holder.iconView.setImageDrawable(null);
					break;
				}
			}
			
			if (query.getTitle() != null)
				holder.titleView.setText(query.getTitle().trim());
			else
				holder.titleView.setText("");
			
			if (query.getUpdateTime()!= null) {
				// The boxed time is unwrapped to a long before it is formatted.
				long time = query.getUpdateTime().longValue();
				holder.timeView.setText(DateFormatter.formatDateTime(time));
			} else {
				holder.timeView.setText("");
			}
			
			// The extra image is hidden on every row that has an item.
			holder.extraView.setVisibility(View.GONE);
		}
		
		return view;
	}

}
