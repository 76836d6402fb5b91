/*
 * Opens CategoryListActivity for the tapped entry in the FileListActivity adapter and passes the
 * entry's path as the "ATTACH_PATH" extra. The tapped position indexes straight into the adapter's
 * child list, so that list must be in display order.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renviza.kddocs.model.ChildInfo;

class FileItemClickListener implements AdapterView.OnItemClickListener
{
  final FileListActivity fileListActivity;

  FileItemClickListener(FileListActivity fileListActivity)
  {
    this.fileListActivity = fileListActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // If there is no adapter, the child list is null or empty, or the entry is null, the click
    // does nothing.
    if ((this.fileListActivity.adapter == null) || (this.fileListActivity.adapter.getChildren() == null) || (this.fileListActivity.adapter.getChildren().size() <= 0)) return;
    ChildInfo child = this.fileListActivity.adapter.getChildren().get(position);
    if (child == null) return;

    Intent intent = new Intent(this.fileListActivity, CategoryListActivity.class);
    intent.putExtra("ATTACH_PATH", child.getPath());
    this.fileListActivity.startActivity(intent);
  }
}
