/*
 * Backs a list of ChildInfo entries, each shown with a name, an optional icon and a checkbox.
 * Whether the checkboxes are shown and clickable is fixed when the adapter is built. In editable
 * mode each checkbox gets a ChildCheckListener. That listener writes the new checked state back
 * into the ChildInfo and then tells the ChildCheckCallback set through setListener. Each row's
 * checkbox is set from the model's flag, so the model list, not the reused row views, holds the
 * checked state.
 */
package com.renviza.kddocs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renviza.kddocs.R;
import com.renviza.kddocs.model.ChildInfo;

import java.util.List;

/**
 * 文件夹适配器
 * 
 */
public class ChildAdapter extends BaseAdapter {
	private List<ChildInfo> children;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Package-private so ChildCheckListener can reach it; null means checks update the model but
	 * nobody is notified.
	 */
	ChildCheckCallback listener;
	/**
	 * Set only in the constructor; it decides whether rows show a clickable checkbox.
	 */
	private boolean editable = false;

	public ChildAdapter(Context context, boolean editable) {
		super();
		this.context = context;
		this.editable = editable;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List<ChildInfo> getChildren() {
		return children;
	}

	public void setListener(ChildCheckCallback listener) {
		this.listener = listener;
	}

	public void setChildren(List<ChildInfo> children) {
		this.children = children;
	}

	@Override
	public int getCount() {
		return this.children != null ? this.children.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.children != null ? this.children.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Gives -1 for a null or empty list or a negative position, otherwise the entry's id.
		return this.children != null && position >= 0 && this.children.size() > 0
				? this.children.get(position).getId()
				: -1;
	}

	@SuppressLint("NewApi") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		// Inflates a row once and stores its holder in the tag; reused rows are reset before
		// refilling.
		if (convertView == null) {
			synchronized (this.context) {
				convertView = inflater.inflate(R.layout.item_child, parent, false);
				holder = new ChildViewHolder(this, convertView);
				convertView.setTag(holder);
			}
		} else {
			holder = (ChildViewHolder) convertView.getTag();
			holder.reset();
		}

		ChildInfo item = this.children.get(position);
		if (item != null) {
			// A positive icon value is used as a drawable resource; zero or less hides the icon.
			if (item.getIcon() > 0) {
				holder.iconView.setVisibility(View.VISIBLE);
				holder.iconView.setImageResource(item.getIcon());
			} else {
				holder.iconView.setVisibility(View.GONE);
			}

			if (item.getName() != null) {
				holder.nameText.setText(item.getName().trim());
			} else {
				holder.nameText.setText("");
			}

			// Overrides the unchecked state from reset with the model's flag.
			holder.checkBox.setChecked(item.getIsChecked());
		}

		// Runs even when the item is null, so ChildCheckListener can receive a null item.
		if (this.editable) {
			holder.checkBox.setVisibility(View.VISIBLE);
			// A fresh listener per bind ties the checkbox to this row's current item and position.
			holder.checkBox.setOnClickListener(new ChildCheckListener(this, item, position));
		} else {
			holder.checkBox.setVisibility(View.GONE);
			// Clearing the listener keeps a hidden checkbox from reporting clicks.
			holder.checkBox.setOnClickListener(null);
		}

		return convertView;
	}
}
