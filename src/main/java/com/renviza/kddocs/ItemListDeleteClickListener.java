/*
 * Primary-button callback of a dialog for ItemListActivity. It replaces the activity's loadTask
 * with a new task in delete mode and starts that task at once.
 */
package com.renviza.kddocs;

import android.view.View;

import com.renviza.kddocs.dialog.OnPrimaryClickListener;

class ItemListDeleteClickListener implements OnPrimaryClickListener {
	final ItemListActivity activity;
	
	ItemListDeleteClickListener(ItemListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPrimaryClick(View sender) {
		// A new load task with deleteFiles true deletes the selected files and then reloads the
		// list.
		activity.loadTask = new ItemListLoadTask(activity, true);
		activity.loadTask.execute(new Void[0]);
	}
}
