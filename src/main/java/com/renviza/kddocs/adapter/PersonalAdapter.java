/*
 * Binds PersonalInfo entries to rows that can show a catalog header, an icon, a title, a subtitle
 * and three status indicators. A header appears on row 0 and wherever the catalog differs from the
 * previous entry's, so entries must be grouped by catalog to get one header per group. getView
 * reuses the PersonalViewHolder from a recycled row's tag. Because reset clears only text, getView
 * sets every view's visibility explicitly on each bind.
 */
package com.renviza.kddocs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renviza.kddocs.R;
import com.renviza.kddocs.model.PersonalInfo;

import java.util.List;

public class PersonalAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<PersonalInfo> personals;
	
	public List<PersonalInfo> getPersonals() {
		return personals;
	}

	public void setPersonals(List<PersonalInfo> personals) {
		this.personals = personals;
	}

	public PersonalAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return (personals != null) ? personals.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (personals != null) ? personals.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Returns -1 for a null or empty list or a negative position.
		return (personals != null && position >= 0 && personals.size() > 0) ? personals.get(position).getId() : -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		PersonalViewHolder holder = null;
		if (view == null) {
			synchronized (context) {
				view = inflater.inflate(R.layout.item_personal_list, parent, false);
				holder = new PersonalViewHolder(this, view);
				view.setTag(holder);
			}
		} else {
			holder = (PersonalViewHolder) view.getTag();
			holder.reset();
		}
		
		PersonalInfo personal = personals.get(position);
		if (personal != null) {
			
			// Example: catalogs A, A, B, A show headers on rows 0, 2 and 3. An empty or null
			// catalog hides the header.
			if (!TextUtils.isEmpty(personal.getCatalog())) {
				if (position == 0) {
					holder.catalogView.setVisibility(View.VISIBLE);
					holder.catalogView.setText(personal.getCatalog());
				} else {
					String preCatalog = personals.get(position -1).getCatalog();
					String catalog = personal.getCatalog();
					// equals is called on the current catalog, which is non-empty here, so a null
					// previous catalog counts as a change.
					if (catalog.equals(preCatalog)) {
						holder.catalogView.setVisibility(View.GONE);
					} else {
						holder.catalogView.setVisibility(View.VISIBLE);
						holder.catalogView.setText(personal.getCatalog());
					}
				}
			} else {
				holder.catalogView.setVisibility(View.GONE);
			}
			
			// The icon is a drawable resource id; a value of 0 or less hides the view.
			if (personal.getIcon()>0) {
				holder.iconView.setVisibility(View.VISIBLE);
				holder.iconView.setImageResource(personal.getIcon());
			} else
				holder.iconView.setVisibility(View.GONE);
			
			// A null title shows blank text, while a null subtitle hides its view entirely.
			if (personal.getTitle() != null)
				holder.titleView.setText(personal.getTitle().trim());
			else
				holder.titleView.setText("");
			
			if (personal.getSubTitle()!= null) {
				holder.subTitleView.setVisibility(View.VISIBLE);
				holder.subTitleView.setText(personal.getSubTitle().trim());
			} else {
				holder.subTitleView.setVisibility(View.GONE);
				holder.subTitleView.setText("");
			}
			
			if (personal.getIsShow()) {
				holder.showView.setVisibility(View.VISIBLE);
			} else {
				holder.showView.setVisibility(View.GONE);
			}
			
			if (personal.getHasNewMessage()) {
				holder.newMessageView.setVisibility(View.VISIBLE);
			} else {
				holder.newMessageView.setVisibility(View.GONE);
			}
			
			// The logic is inverted: the opened indicator is shown for entries that are not
			// opened.
			if (personal.getIsOpened()) {
				holder.openedView.setVisibility(View.GONE);
			} else {
				holder.openedView.setVisibility(View.VISIBLE);
			}
		}
		
		return view;
	}

}
