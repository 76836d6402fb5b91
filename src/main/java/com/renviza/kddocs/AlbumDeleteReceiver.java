/*
 * Unselects one image in the album activity when a broadcast carries DELETE_ID. The first entry
 * with that id is dropped from selectedImages and selectedNum goes down by one. Then the first
 * adapter item with that id loses its selected flag, and the grid and buttons are refreshed.
 * Nothing happens when selectedImages is null or the extra is missing.
 */
package com.renviza.kddocs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renviza.kddocs.model.ImageItem;

class AlbumDeleteReceiver extends BroadcastReceiver {
    final AlbumActivity activity;

    AlbumDeleteReceiver(AlbumActivity albumActivity) {
        this.activity = albumActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.activity.selectedImages != null) {
            if (intent != null && intent.hasExtra("DELETE_ID")) {
                // The -1000 default is only a fallback, since hasExtra above has already confirmed
                // the extra.
                long deleteId = intent.getLongExtra("DELETE_ID", -1000L);
                for (int i = 0; i < this.activity.selectedImages.size(); i++) {
                    ImageItem selectedItem = this.activity.selectedImages.get(i);
                    if (selectedItem != null && selectedItem.getId().longValue() == deleteId) {
                        this.activity.selectedImages.remove(i);
                        this.activity.selectedNum--;
                        // Stopping after the first match means only one entry is removed, even if
                        // the id appears twice.
                        break;
                    }
                }
                // The adapter list is searched even when selectedImages held no match, so the grid
                // flag can still be cleared.
                for (int i = 0; i < this.activity.photoAdapter.getItems().size(); i++) {
                    ImageItem sourceItem = this.activity.photoAdapter.getItems().get(i);
                    if (sourceItem != null && sourceItem.getId().longValue() == deleteId) {
                        sourceItem.setIsSelected(false);
                        this.activity.photoAdapter.notifyDataSetChanged();
                        this.activity.updateButtonStates();
                        return;
                    }
                }
            }
        }
    }
}
