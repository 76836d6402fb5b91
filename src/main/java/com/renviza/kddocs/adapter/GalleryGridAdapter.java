/*
 * Binds a list of ImageItem to cells of R.layout.image, keeping a GalleryViewHolder as each cell's
 * tag. Cell 0 shows the camera tile; later cells load their image path through the shared
 * ImageLoader and show selection by dimming and a check icon. Each image view gets its position as
 * a tag and a GalleryItemClickListener built on this adapter. setItems only swaps the reference,
 * so the caller has to call notifyDataSetChanged before the grid shows the change.
 */
package com.renviza.kddocs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.renviza.kddocs.R;
import com.renviza.kddocs.model.ImageItem;

import java.util.List;

/**
 * 相册一列的适配器
 * 
 */
public class GalleryGridAdapter extends BaseAdapter {
	/**
	 * Null until setItems is called; getCount, getItem and getItemId treat null as empty.
	 */
	private List<ImageItem> items = null;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Side length in pixels of each square cell; 0 or less keeps the layout's own size.
	 */
	private int imageSize = 0;
	GalleryItemCallback listener = null;
	private ImageLoadingListener loadingListener;

	public GalleryGridAdapter(Context context, int imageSize) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageSize = imageSize;

		// 显示未能打开时的图片, 调整大小采用固定的值
		this.loadingListener = new FadeInImageListener();
		imageLoader = ImageLoader.getInstance();
		// Empty URIs and failed loads both show ic_folder. Results are cached in memory and on
		// disk. RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap
		// memory and dropping alpha.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_folder)
				.showImageOnFail(R.drawable.ic_folder).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Returns the same list passed to setItems, not a copy.
	 */
	public List<ImageItem> getItems() {
		return items;
	}

	/**
	 * Null means image clicks are ignored.
	 */
	public void setListener(GalleryItemCallback listener) {
		this.listener = listener;
	}

	public void setItems(List<ImageItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.items != null ? this.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Gives -1 when there is no list, the position is negative or the list is empty. A
		// position at or past the size still reaches get and throws IndexOutOfBoundsException.
		return this.items != null && position >= 0 && this.items.size() > 0
				? this.items.get(position).getId()
				: -1;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GalleryViewHolder holder = null;
		if (convertView == null) {
			// Inflating with attachToRoot false returns the cell without adding it to the parent,
			// as an AdapterView requires.
			synchronized (this.context) {
				convertView = this.inflater.inflate(R.layout.image, parent,
						false);
				holder = new GalleryViewHolder(this, convertView);
				convertView.setTag(holder);
			}
		} else {
			// A recycled cell still shows its previous position's content until the steps below
			// rebind it.
			holder = (GalleryViewHolder) convertView.getTag();
			holder.reset();
		}

		// getView is reached only for positions below getCount, so items is not null here. A null
		// element skips all the binding below.
		ImageItem image = this.items.get(position);
		if (image != null) {
			// These are RelativeLayout params, so the image's parent in R.layout.image must be a
			// RelativeLayout.
			if (this.imageSize > 0) {
				// New params replace any size, margins or rules the layout file gave the image.
				// For example, an imageSize of 180 makes a 180 by 180 pixel cell.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						this.imageSize, this.imageSize);
				holder.imageView.setLayoutParams(params);
			}

			// Position 0 is always the camera tile, whatever item sits there, so real images start
			// at position 1.
			if (position == 0) {
				// 相机图片
				imageLoader.cancelDisplayTask(holder.imageView);
				// The cancel just above stops an image load started for this recycled view from
				// finishing on top of the camera tile.
				holder.imageView.setImageResource(R.drawable.ic_camera);
				// CENTER draws the camera icon unscaled in the middle of the cell.
				holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
				holder.checkIcon.setVisibility(View.GONE);
			} else {
				// 显示选中，未选中的图片
				holder.checkIcon.setVisibility(View.VISIBLE);
				// Alpha and check icon are set on every bind below, because reset does not restore
				// alpha.
				holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if (image.getImagePath() != null) {
					String url = image.getImagePath();
					// The image loader ties each load to its view, so a newer call for a recycled
					// view takes the place of the older one.
					imageLoader.displayImage(url, holder.imageView, displayOptions,
							loadingListener);
				} else {
					// 图片不存在
					holder.imageView.setImageResource(R.drawable.ic_folder);
				}

				// 是否选中
				if (image.getIsSelected() != null && image.getIsSelected()) {
					// 选中
					holder.imageView.setAlpha(0.3f);
					holder.checkIcon.setImageResource(R.drawable.ic_checked);
				} else {
					// 未选中
					holder.imageView.setAlpha(1f);
					// Reached when the flag is false and also when it is null.
					holder.checkIcon.setImageResource(R.drawable.ic_unchecked);
				}
			}

			// The tag carries the position so onImageClick can tell the camera tile (0) from an
			// image.
			holder.imageView.setTag(position);
			// Every bind creates a new GalleryItemClickListener on this adapter, which replaces
			// the one a recycled view had.
			holder.imageView.setOnClickListener(new GalleryItemClickListener(
					this));
		}

		return convertView;
	}
}
