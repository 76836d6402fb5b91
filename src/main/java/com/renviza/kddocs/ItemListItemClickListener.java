/*
 * Opens the gallery on a tapped file in the item list. It passes the whole activity.items image
 * list as CONTENT_LIST and the tapped position as SELECT_POSITION.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renviza.kddocs.model.ChildInfo;
import com.renviza.kddocs.model.ImageItem;

import java.util.ArrayList;

class ItemListItemClickListener implements AdapterView.OnItemClickListener {
	final ItemListActivity activity;
	
	ItemListItemClickListener (ItemListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.adapter != null && activity.adapter.getChildren() != null && activity.adapter.getChildren().size() > 0) {
			// The position indexes both the adapter's children and activity.items, which
			// ItemListLoadTask builds from the same child list in the same order.
			ChildInfo childInfo = activity.adapter.getChildren().get(position);
			if (childInfo != null) {
				Intent intent = new Intent(activity, GalleryActivity.class);
				// The cast requires items to be an ArrayList so it can go into the intent;
				// ItemListLoadTask builds one.
				intent.putExtra("CONTENT_LIST", (ArrayList<ImageItem>)activity.items);
				intent.putExtra("SELECT_POSITION", position);
				activity.startActivity(intent);
			}
		}
	}
}
