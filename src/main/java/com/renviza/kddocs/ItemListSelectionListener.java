package com.renviza.kddocs;

import android.view.View;

import com.renviza.kddocs.adapter.ChildCheckCallback;
import com.renviza.kddocs.model.ChildInfo;

import java.util.ArrayList;

/**
 * Keeps activity.selectedItems in step with the check boxes. Checking appends the child, creating
 * the list on first use; unchecking removes the first entry with the same id. No duplicate check
 * is made, so a child checked twice appears twice.
 */
class ItemListSelectionListener implements ChildCheckCallback {
	final ItemListActivity activity;
	
	ItemListSelectionListener(ItemListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChildChecked(View view, boolean checked, int position, ChildInfo child) {
		if (checked) { //添加
			if (activity.selectedItems == null) {
				activity.selectedItems = new ArrayList<ChildInfo>();
			}
			if (child != null)
				activity.selectedItems.add(child);
		} else { //删除
			if (activity.selectedItems == null || child == null)
				return;
			
			for (int i = 0; i < activity.selectedItems.size(); i++) {
				ChildInfo c = activity.selectedItems.get(i);
				// Matching is by id rather than by object, so a different ChildInfo instance for
				// the same file still unchecks it.
				if (c != null && c.getId() == child.getId()) {
					activity.selectedItems.remove(i);
					return;
				}
			}
		}
	}
}
