/*
 * Backs a list view with organization binding records. A caller hands in the list through setBinds
 * and a click callback through setListener. getView inflates or reuses a row, fills a
 * BindViewHolder from one BindInfo, and attaches a BindClickListener to the row's action button.
 * That listener passes clicks to whatever callback the adapter holds at click time. The button's
 * tag carries the row position, so the callback can find the record through getBinds.
 */
package com.renviza.kddocs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calbedor.greendao.BindInfo;
import com.renviza.kddocs.R;

import java.util.List;

/**
 * 组织机构绑定的适配器
 * 
 */
public class BindAdapter extends BaseAdapter {
	/**
	 * Held by reference from setBinds; null counts as an empty list in getCount.
	 */
	private List<BindInfo> binds;
	private LayoutInflater inflater;
	private Context context = null;
	/**
	 * Package-private so BindClickListener can read it when a click happens; while null, clicks do
	 * nothing.
	 */
	BindClickCallback listener;

	public BindAdapter(Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List<BindInfo> getBinds() {
		return binds;
	}

	public void setListener(BindClickCallback listener) {
		this.listener = listener;
	}

	public void setBinds(List<BindInfo> binds) {
		this.binds = binds;
	}

	@Override
	public int getCount() {
		return this.binds != null ? this.binds.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.binds != null ? this.binds.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Yields -1 for a null or empty list or a negative position, otherwise the record's own
		// id.
		return this.binds != null && position >= 0 && this.binds.size() > 0
				? this.binds.get(position).getId()
				: -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BindViewHolder holder = null;
		// A new row is inflated without attaching it, since the list view adds it itself; the
		// holder goes into the tag for later reuse.
		if (convertView == null) {
			synchronized (this.context) {
				convertView = inflater.inflate(R.layout.item_bind, parent, false);
				holder = new BindViewHolder(this, convertView);
				convertView.setTag(holder);
			}
		} else {
			holder = (BindViewHolder) convertView.getTag();
			// A reused row still shows its previous record, so its texts are cleared before
			// refilling.
			holder.reset();
		}

		// The list is non-null here because getView is only asked for positions below getCount.
		final BindInfo item = this.binds.get(position);
		if (item != null) {
			// Both branches set the mark visibility and both text colors, because reset leaves
			// them as the previous record set them.
			if (item.getIsBinded()) {
				holder.bindedMark.setVisibility(View.VISIBLE);
				holder.orgaCodeText.setTextColor(context.getResources()
						.getColor(R.color.color_secondary_link));
				holder.orgaNameText.setTextColor(context.getResources()
						.getColor(R.color.color_secondary_text));
			} else {
				holder.bindedMark.setVisibility(View.GONE);
				holder.orgaCodeText.setTextColor(context.getResources()
						.getColor(R.color.color_primary_text));
				holder.orgaNameText.setTextColor(context.getResources()
						.getColor(R.color.color_primary_dark));
			}

			// A null code or name shows as empty text; other values are trimmed.
			if (item.getOrgaCode() != null) {
				holder.orgaCodeText.setText(item.getOrgaCode().trim());
			} else {
				holder.orgaCodeText.setText("");
			}
			if (item.getOrgaName() != null) {
				holder.orgaNameText.setText(item.getOrgaName().trim());
			} else {
				holder.orgaNameText.setText("");
			}

			// Tags the button with this row's position so the callback can tell which record was
			// clicked.
			holder.actionButton.setTag(position);
			holder.actionButton.setOnClickListener(new BindClickListener(this));
		}

		return convertView;
	}
}
