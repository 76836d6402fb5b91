/*
 * Shows a read-only list of ConfigInfo entries, one text line per row, using the item_file layout.
 * The caller sets the list through setConfigs. getView inflates or reuses a row, fills a
 * ConfigViewHolder, and attaches no click handling.
 */
package com.renviza.kddocs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renviza.kddocs.R;
import com.renviza.kddocs.model.ConfigInfo;

import java.util.List;

/**
 * 配置页面适配器
 * 
 */
public class ConfigAdapter extends BaseAdapter {
	/**
	 * Held by reference; null counts as an empty list.
	 */
	private List<ConfigInfo> configs;
	private LayoutInflater inflater;
	private Context context = null;

	public ConfigAdapter(Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setConfigs(List<ConfigInfo> configs) {
		this.configs = configs;
	}

	@Override
	public int getCount() {
		return this.configs != null ? this.configs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.configs != null ? this.configs.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Yields -1 for a null or empty list or a negative position, otherwise the entry's id.
		return this.configs != null && position >= 0 && this.configs.size() > 0
				? this.configs.get(position).getId()
				: -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConfigViewHolder holder = null;
		// A new row keeps its holder in the tag; a reused row is reset first so old text does not
		// remain.
		if (convertView == null) {
			synchronized (this.context) {
				convertView = inflater.inflate(R.layout.item_file, parent, false);
				holder = new ConfigViewHolder(this, convertView);
				convertView.setTag(holder);
			}
		} else {
			holder = (ConfigViewHolder) convertView.getTag();
			holder.reset();
		}

		final ConfigInfo item = this.configs.get(position);
		if (item != null) {
			// TextUtils.isEmpty treats null and "" alike, so both show as empty; other text is
			// trimmed.
			if (!TextUtils.isEmpty(item.getText())) {
				holder.nameText.setText(item.getText().trim());
			} else {
				holder.nameText.setText("");
			}
		}

		return convertView;
	}
}
