package com.renviza.kddocs.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.renviza.kddocs.model.ImageBucket;
import com.renviza.kddocs.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the images that MediaStore knows into buckets (one per folder), newest first. The result
 * is an ArrayList, which AlbumLoadThread puts into a Bundle. Each call queries MediaStore afresh,
 * because the album page changes the items' selection flags; refresh is kept for the callers.
 */
public class ImageBucketScanner {
	private final Context context;

	public ImageBucketScanner(Context context) {
		this.context = context;
	}

	public List<ImageBucket> loadImageBuckets(boolean refresh) {
		ArrayList<ImageBucket> buckets = new ArrayList<ImageBucket>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return buckets;
		}
		try {
			Map<String, ImageBucket> byId = new LinkedHashMap<String, ImageBucket>();
			while (cursor.moveToNext()) {
				long id = cursor.getLong(0);
				String path = cursor.getString(1);
				if (path == null) {
					continue;
				}
				ImageBucket bucket = byId.get(cursor.getString(2));
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					byId.put(cursor.getString(2), bucket);
					buckets.add(bucket);
				}
				ImageItem item = new ImageItem();
				item.setId(id);
				item.setImageId(String.valueOf(id));
				item.setImagePath("file:///" + path);
				item.setIsSelected(false);
				item.setThumbnailPath("");
				bucket.imageList.add(item);
				bucket.count = bucket.imageList.size();
			}
		} finally {
			cursor.close();
		}
		return buckets;
	}
}
