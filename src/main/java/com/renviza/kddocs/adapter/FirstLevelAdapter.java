/*
 * Backs a grouped list of FirstLevelInfo entries, each with an optional catalog header, an icon, a
 * title, an optional subtitle and a badge. A header is shown only where the catalog differs from
 * the row above, so entries meant to group must be adjacent in the list. getView reuses rows
 * through FirstLevelViewHolder and sets each view from the entry.
 */
package com.renviza.kddocs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renviza.kddocs.R;
import com.renviza.kddocs.model.FirstLevelInfo;

import java.util.List;

/**
 * 应用列表适配器
 * 
 */
public class FirstLevelAdapter extends BaseAdapter {
	/**
	 * Held by reference from setItems; null counts as an empty list.
	 */
	private List<FirstLevelInfo> items = null;
	private LayoutInflater inflater;
	private Context context;

	public FirstLevelAdapter(Context context) {
		super();
		this.context = context;
		// Gets the inflater from the context, like the other adapters' system-service lookup.
		inflater = LayoutInflater.from(this.context);
	}

	public void setItems(List<FirstLevelInfo> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.items != null ? this.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Gives -1 for a null or empty list or a negative position, otherwise the entry's id.
		return this.items != null && position >= 0 && this.items.size() > 0
				? this.items.get(position).getId()
				: -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FirstLevelViewHolder holder = null;
		// Inflates a row once and stores its holder in the tag; a reused row has its texts cleared
		// before refilling.
		if (convertView == null) {
			synchronized (this.context) {
				convertView = inflater.inflate(R.layout.item_first_level, parent, false);
				holder = new FirstLevelViewHolder(this, convertView);
				convertView.setTag(holder);
			}
		} else {
			holder = (FirstLevelViewHolder) convertView.getTag();
			holder.reset();
		}

		final FirstLevelInfo item = this.items.get(position);
		if (item != null) {
			if (!TextUtils.isEmpty(item.getCatalog())) {
				// Rows with catalogs "A", "A", "B" give a header "A" on row 0, none on row 1 and
				// "B" on row 2.
				if (position == 0) {
					// 第一条记录
					holder.catalogText.setVisibility(View.VISIBLE);
					holder.catalogText.setText(item.getCatalog());
				} else {
					// A null previous catalog fails equals, so the header is shown.
					String previousCatalog = this.items.get(position - 1).getCatalog();
					if (item.getCatalog().equals(previousCatalog)) {
						holder.catalogText.setVisibility(View.GONE);
					} else {
						holder.catalogText.setVisibility(View.VISIBLE);
						holder.catalogText.setText(item.getCatalog());
					}
				}
			}

			if (item.getIcon() > 0) {
				holder.iconView.setImageResource(item.getIcon());
			}

			// A null title shows as empty; otherwise it is trimmed.
			if (item.getTitle() != null) {
				holder.titleText.setText(item.getTitle().trim());
			} else {
				holder.titleText.setText("");
			}
			// A null subtitle hides the second line instead of leaving it blank.
			if (item.getSubTitle() != null) {
				holder.subtitleText.setVisibility(View.VISIBLE);
				holder.subtitleText.setText(item.getSubTitle().trim());
			} else {
				holder.subtitleText.setVisibility(View.GONE);
				holder.subtitleText.setText("");
			}

			// The badge view is shown or hidden from the entry's show flag.
			if (item.getIsShow()) {
				holder.badgeText.setVisibility(View.VISIBLE);
			} else {
				holder.badgeText.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
