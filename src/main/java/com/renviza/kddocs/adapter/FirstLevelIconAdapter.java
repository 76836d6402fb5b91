/*
 * Backs a grouped list of FirstLevelInfo entries using the item_first_level_icon layout. A catalog
 * header is shown only where the catalog differs from the row above, and it is hidden when the
 * catalog is empty. The row's icon is hidden when none is set. A second icon is shown or hidden
 * from the entry's show flag. getView reuses rows through FirstLevelIconViewHolder.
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
 * 一级列表适配器
 * 
 */
public class FirstLevelIconAdapter extends BaseAdapter {
	/**
	 * Held by reference from setItems; null counts as an empty list.
	 */
	private List<FirstLevelInfo> items = null;
	private LayoutInflater inflater;
	private Context context;

	public FirstLevelIconAdapter(Context context) {
		super();
		this.context = context;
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
		FirstLevelIconViewHolder holder = null;
		// Inflates a row once and stores its holder in the tag; reused rows are reset before
		// refilling.
		if (convertView == null) {
			synchronized (this.context) {
				convertView = inflater.inflate(R.layout.item_first_level_icon, parent, false);
				holder = new FirstLevelIconViewHolder(this, convertView);
				convertView.setTag(holder);
			}
		} else {
			holder = (FirstLevelIconViewHolder) convertView.getTag();
			holder.reset();
		}

		final FirstLevelInfo item = this.items.get(position);
		if (item != null) {
			if (!TextUtils.isEmpty(item.getCatalog())) {
				// Row 0 always gets a header; later rows get one only when their catalog changes,
				// e.g. "A", "A", "B" shows headers on rows 0 and 2.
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
			} else {
				// catalog title is empty
				holder.catalogText.setVisibility(View.GONE);
			}

			// A positive icon value is a drawable resource; otherwise the icon view is hidden so a
			// reused row drops its old icon.
			if (item.getIcon() > 0) {
				holder.iconView.setVisibility(View.VISIBLE);
				holder.iconView.setImageResource(item.getIcon());
			} else {
				holder.iconView.setVisibility(View.GONE);
			}

			// A null title shows as empty; otherwise it is trimmed.
			if (item.getTitle() != null) {
				holder.titleText.setText(item.getTitle().trim());
			} else {
				holder.titleText.setText("");
			}

			// A null subtitle hides the second line.
			if (item.getSubTitle() != null) {
				holder.subtitleText.setVisibility(View.VISIBLE);
				holder.subtitleText.setText(item.getSubTitle().trim());
			} else {
				holder.subtitleText.setVisibility(View.GONE);
				holder.subtitleText.setText("");
			}

			// The show icon follows the entry's flag, set in both branches so a reused row does
			// not keep the old state.
			if (item.getIsShow()) {
				holder.showIcon.setVisibility(View.VISIBLE);
			} else {
				holder.showIcon.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
