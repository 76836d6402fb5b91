/*
 * Supplies the pages of a JazzyViewPager, one PhotoView per ImageItem, and loads each image
 * through the shared ImageLoader with a placeholder for the loading, empty and failed cases.
 * instantiateItem inflates the page layout, sets size limits and a tag on the image, adds the page
 * to the container and registers it with the pager by position. destroyItem later removes whatever
 * the pager has registered for that position, so the two must stay paired. isViewFromObject also
 * matches a page wrapped in an OutlineContainer, by its first child.
 */
package com.renviza.kddocs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.renviza.kddocs.R;
import com.renviza.kddocs.model.ImageItem;
import com.renviza.kddocs.util.FileUtils;
import com.renviza.kddocs.widget.imageview.PhotoView;
import com.renviza.kddocs.widget.jazzyview.JazzyViewPager;
import com.renviza.kddocs.widget.jazzyview.OutlineContainer;

import java.util.List;

public class GalleryAdapter extends PagerAdapter {
	
	private Context context = null;
	private List<ImageItem> items = null;
	private JazzyViewPager pager = null;
	GalleryAddCallback addCallback;
	
	/**
	 * Layout inflated for each page; it must contain a PhotoView with the id photoview.
	 */
	private Integer layoutResId = null;
	/**
	 * A negative maxWidth or maxHeight leaves that bound unset; 0 or more is applied together with
	 * adjustViewBounds.
	 */
	private int maxWidth = 0;
	private int maxHeight = 0;
	
	private LayoutInflater inflater;
	
	private ImageLoader imageLoader ;
	private ImageLoadingListener imageLoadListener ;
	private DisplayImageOptions displayOptions ;
	
	public List<ImageItem> getItems() {
		return items;
	}

	public void setItems(List<ImageItem> items) {
		this.items = items;
	}

	public GalleryAdapter(Context context, JazzyViewPager pager, int layoutResId, int maxWidth, int maxHeight) {
		super();
		this.pager = pager;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutResId = layoutResId;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		
		this.imageLoadListener = new PhotoFadeInListener();
		imageLoader = ImageLoader.getInstance();
		// RGB_565 uses two bytes per pixel instead of four, halving bitmap memory but dropping
		// alpha. Images are cached both in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.photodefault)
				.showImageForEmptyUri(R.drawable.photodefault).showImageOnFail(R.drawable.photodefault)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that pager.findViewFromObject returns for this position, not the object argument.
		container.removeView(pager.findViewFromObject(position));
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with a null parent, so the addView call below supplies MATCH_PARENT for both
		// width and height.
		View view = inflater
				.inflate(layoutResId, null, false);
		PhotoView imageView = (PhotoView) view
				.findViewById(R.id.photoview);
		// A null item skips all image setup, but the inflated page is still added, registered and
		// returned.
		ImageItem item = items.get(position);
		if (item != null) {
			// set photo view
			if (maxWidth >= 0) {
				imageView.setMaxWidth(maxWidth);
				imageView.setAdjustViewBounds(true);
			}
			if (maxHeight >= 0) {
				imageView.setMaxHeight(maxHeight);
				imageView.setAdjustViewBounds(true);
			}
			
			// The item's id is stored as the image view's tag.
			imageView.setTag(item.getId());
			
			// load photo
			if (item.getImagePath()!=null){
				// The image path is turned into a URI by FileUtils.resolveFileUri before loading;
				// a null path shows the placeholder drawable directly.
				String uri = FileUtils.resolveFileUri(context, item.getImagePath());
				imageLoader.displayImage(uri, imageView, displayOptions, this.imageLoadListener);
			}		
			else
				imageView.setImageResource(R.drawable.photodefault);
			
			// bind action (click) listener
			imageView.setOnClickListener(new GalleryAddClickListener(this));
		}
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Registering the page here lets destroyItem find and remove it later through
		// pager.findViewFromObject(position).
		pager.setObjectForPosition(view, position);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		if (view instanceof OutlineContainer) {
			return ((OutlineContainer) view).getChildAt(0) == object;
		} else {
			return view == object;
		}
	}
	
}
