/*
 * Opens the file behind a tapped row of BasicFileActivity's table list by looking up the TableInfo
 * at the clicked position in the adapter and passing its path to the activity's openFile.
 */
package com.renviza.kddocs;

import android.view.View;
import android.widget.AdapterView;

import com.renviza.kddocs.model.TableInfo;

class BasicFileItemClickListener implements AdapterView.OnItemClickListener {
	final BasicFileActivity activity;
	BasicFileItemClickListener(BasicFileActivity activity){
		this.activity = activity;		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (this.activity.adapter != null && this.activity.adapter.getTables() != null){
			TableInfo info = this.activity.adapter.getTables().get(position);
			if (info != null){
				this.activity.openFile(info.getPath());
			}
		}
	}
}
