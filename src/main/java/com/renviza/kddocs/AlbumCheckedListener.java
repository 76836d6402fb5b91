/*
 * Reacts to a choice in the album's pick-mode popup. It sets the activity's pick mode and
 * sort-button label, then closes the popup. It drops the current selection and image list, and
 * reloads images in the new mode, working only through fields and methods of the AlbumActivity it
 * is given.
 */
package com.renviza.kddocs;

import android.widget.RadioGroup;

class AlbumCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener
{
  final AlbumActivity activity;

  /*****************************弹出菜单选项**************************************/
  AlbumCheckedListener(AlbumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    switch (checkedId)
    {
      case R.id.radio_time:
        // Mode 1 goes with the single label and mode 2 with the multi label; any other id keeps
        // the old mode but the list is still reset below.
        activity.pickMode = 1;
        activity.sortButton.setText(R.string.single);
        break;
      case R.id.radio_number:
        activity.pickMode = 2;
        activity.sortButton.setText(R.string.multi);
        break;
      default:
        break;
    }
    
    // 如果菜单还在显示，则消失掉
    if (activity.popupWindow != null && activity.popupWindow.isShowing())
    {
      activity.popupWindow.dismiss();
    }
    
    if (activity.selectedImages != null)
    {
      // The running total loses only this list's picks, e.g. 7 selected with 3 of them here leaves
      // 4.
      activity.selectedNum = activity.selectedNum - activity.selectedImages.size();
      activity.selectedImages.clear();
      activity.selectedImages = null;
    }
    
    // 清空已选数目，并置灰按钮
    activity.updateButtonStates();
    
    // 清空列表数据
    if (activity.allImages != null)
    {
      activity.allImages.clear();
      activity.allImages = null;
      if (activity.photoAdapter != null)
      {
        // The adapter's own list is emptied and detached so notifyDataSetChanged shows nothing old
        // before loadImages fills it again.
        if (activity.photoAdapter.getItems() != null)
        {
          activity.photoAdapter.getItems().clear();
        }
        activity.photoAdapter.setItems(null);
        activity.photoAdapter.notifyDataSetChanged();
      }
    }
    activity.loadImages();
  }
}
