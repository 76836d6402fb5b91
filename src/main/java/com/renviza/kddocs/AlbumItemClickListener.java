/*
 * Handles taps on the album grid for AlbumActivity, reading the tapped position from the
 * thumbnail's tag. Position 0 starts the camera with an output file whose path is stored in the
 * activity's cameraPath. Any other position toggles that item's selection. Selection state is
 * shared with the activity: the item's flag, the selectedImages list and the selectedNum counter
 * change together and are capped at 20. Each toggle then refreshes the adapter and the activity's
 * buttons.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.renviza.kddocs.adapter.GalleryItemCallback;
import com.renviza.kddocs.model.ImageItem;
import com.renviza.kddocs.util.FileUtils;
import com.renviza.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class AlbumItemClickListener implements GalleryItemCallback{
	final AlbumActivity activity;
	AlbumItemClickListener(AlbumActivity activity){
		this.activity = activity;
	}
	@Override
	public void onImageClick(ImageView thumbnail) {
		if (thumbnail != null && thumbnail.getTag() != null){
			// The tag holds the position as text, so a tag that is not a number makes parseInt
			// throw.
			int position = Integer.parseInt(thumbnail.getTag().toString());
			if (position == 0){	//拍照
				// The same cap of 20 that applies to ticking an item also applies before the
				// camera opens.
				if (this.activity.selectedNum >= 20){
					String msg = this.activity.getString(R.string.album_max_select_tips);
					ToastUtil.show(activity, msg, Toast.LENGTH_SHORT);
					return;
				}
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					try{
				        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				        // The file is named by capture time down to the millisecond, so two shots
				        // taken in the same second still get different names.
				        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
				        String yyyyMMddHHmmssSSS = formatter.format(new Date());
				        
				        File dir = FileUtils.getDirByType(activity, 3);
				        String pathStr = dir.getPath();
				        Uri out = Uri.fromFile(new File(pathStr, yyyyMMddHHmmssSSS + ".png"));
				        // Stored on the activity because the camera writes the photo to this path
				        // instead of returning it in the result.
				        activity.cameraPath = out.getPath();
				        
				      	intent.putExtra("orientation",0);
				        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
				        activity.startActivityForResult(intent, 2);
					}catch(Exception e){
						ToastUtil.show(activity,  "请检查您的存储卡是否已安装！", Toast.LENGTH_SHORT);
					}
			        
				}else{
					ToastUtil.show(activity,  "请检查您的存储卡是否已安装！", Toast.LENGTH_SHORT);
				}
			}else{
		        if (this.activity.photoAdapter != null && this.activity.photoAdapter.getItems() != null){
		        	ImageItem item = this.activity.photoAdapter.getItems().get(position);
		        	if (item != null){
		        		if (this.activity.selectedImages == null){
		        			this.activity.selectedImages = new ArrayList<ImageItem>();
		        		}
		        		// Deselecting restores full alpha, removes the item and lowers the count.
		        		// Selecting dims the thumbnail to 0.3 as its visual mark.
		        		if (item.getIsSelected()){
		        			item.setIsSelected(false);
		        			thumbnail.setAlpha(1.0F);
		        			this.activity.selectedImages.remove(item);
		        			this.activity.selectedNum--;
		        		}else{
		        			if (this.activity.selectedNum >= 20){
		    					String msg = this.activity.getString(R.string.album_max_select_tips);
		    					ToastUtil.show(activity, msg, Toast.LENGTH_SHORT);
		    					return;
		    				}
		        			item.setIsSelected(true);
		        			thumbnail.setAlpha(0.3F);
		    				this.activity.selectedImages.add(item);
		    				this.activity.selectedNum++;
		        		}
		        		this.activity.photoAdapter.notifyDataSetChanged();
		        		this.activity.updateButtonStates();
		        	}
		        }
			}
		}
	}
}
