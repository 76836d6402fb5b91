/*
 * Shows a swipeable gallery of ImageItem objects passed in the launching Intent, with an "n/total"
 * counter, page dots and an optional delete button. onCreate reads the extras, lets the base class
 * set up, then builds the pager. With a null or empty list the screen just closes. The position
 * field is the zero-based index that both the counter and the delete action use. Deleting removes
 * the item from the same list the adapter holds and rebuilds the pages; for enter type 2 it also
 * broadcasts the removed item's id.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renviza.kddocs.adapter.GalleryAdapter;
import com.renviza.kddocs.model.ImageItem;
import com.renviza.kddocs.util.FileHelper;
import com.renviza.kddocs.widget.jazzyview.CirclePageIndicator;
import com.renviza.kddocs.widget.jazzyview.JazzyViewPager;
import com.renviza.kddocs.widget.jazzyview.TransitionEffect;

import java.util.List;

public class GalleryActivity extends BaseActivity {
	private ImageButton	     backButton	  = null;
	private Button	         deleteButton	    = null;
	TextView	collectionButton = null;
	private JazzyViewPager	    viewPager	 = null;
	private CirclePageIndicator pageIndicator = null;

	/**
	 * Built in setupGallery; onClick hands it the shortened list again after each delete.
	 */
	private GalleryAdapter	           adapter; 
	List<ImageItem>					   items;
	/**
	 * Zero-based index of the current image; the counter shows position + 1.
	 */
	int position = 0;
	private boolean canDelete = false;
	/**
	 * Only the value 2 makes a delete send the removal broadcast.
	 */
	private int enterType = 0;

	@Override
	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.gallery_back_button);
		collectionButton = (TextView) findViewById(R.id.gallery_collection_button);
		deleteButton = (Button) findViewById(R.id.gallery_delete_button);
		viewPager = (JazzyViewPager) findViewById(R.id.gallery_view_pager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.gallery_page_indicator);
	}

	@Override
	protected void initData() {
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		pageIndicator.setOnPageChangeListener(new GalleryPageChangeListener(this));
	}

	private void loadIntentExtras(){
		Intent intent = this.getIntent();
		if(intent != null){
			if(intent.hasExtra("CONTENT_LIST")){
				// Unchecked cast of the serialized list. When the extra is absent, items stays
				// null and setupGallery closes the screen.
				items = (List<ImageItem>) this.getIntent().getExtras().getSerializable("CONTENT_LIST");
			}

			if(intent.hasExtra("CAN_DELETE")){
				 canDelete = this.getIntent().getExtras().getBoolean("CAN_DELETE");
			}

			if(intent.hasExtra("ENTER_TYPE")){
				enterType = this.getIntent().getExtras().getInt("ENTER_TYPE");
			}
			
			if(intent.hasExtra("SELECT_POSITION")){
				position = this.getIntent().getExtras().getInt("SELECT_POSITION");
			}
		}
	}
	
	private void setupGallery(){
		if(items !=null && items.size() > 0) {
		if(canDelete) {
			deleteButton.setVisibility(View.VISIBLE);
		} else{
			deleteButton.setVisibility(View.GONE);
		}

		// With position 2 and five items this reads "3/5".
		collectionButton.setText(String.valueOf(position  + 1) +"/" + items.size());

		Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        // Pages are sized to the full screen width and to the screen height less 50 dp, converted
        // to pixels for this display.
        int screenHeight = display.getHeight() - FileHelper.dpToPx(this.getResources(), 50);
		viewPager.setTransitionEffect(TransitionEffect.Standard);
		adapter = new GalleryAdapter(this, viewPager, R.layout.list_item_gallery, screenWidth, screenHeight);
		adapter.setItems(items);
		viewPager.setAdapter(adapter);
		viewPager.setPageMargin(10);

		// A start position past the end of the list falls back to the indicator's plain setup,
		// which shows the first image, and the position and counter follow it.
		if(items !=null && items.size() > position){
			pageIndicator.setViewPagerAt(viewPager, position);
		}else{
			pageIndicator.setViewPager(viewPager);
			position = 0;
			collectionButton.setText(String.valueOf(position  + 1) +"/" + items.size());
		}
		pageIndicator.setSnap(false);

		final float density = getResources().getDisplayMetrics().density;
    	pageIndicator.setBackgroundColor(0);
    	pageIndicator.setRadius(5 * density);
    	pageIndicator.setPageColor(getResources().getColor(R.color.circle_page_color));
    	pageIndicator.setFillColor(getResources().getColor(R.color.circle_page_color_fill));
        pageIndicator.setStrokeColor(0);
        pageIndicator.setStrokeWidth(1 * density);
        // A single image gets no dots.
        if(items !=null && items.size() > 1 ){
        	pageIndicator.setVisibility(View.VISIBLE);
        }else{
        	pageIndicator.setVisibility(View.GONE);
        }
		}else{
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.gallery_back_button:
			finish();
			break;
		case R.id.gallery_delete_button:
			if(items!= null){
				// Takes the image at position. With enter type 2, its id is broadcast before it is
				// removed from the list.
				ImageItem item = items.get(position);
				if(enterType == 2){
					Intent intent = new Intent("com.renviza.kddocs.broadcast.filter.delete.gallerypicture");
					intent.putExtra("DELETE_ID", item.getId());
					this.sendBroadcast(intent);
				}
				items.remove(item);
				// Steps back one image, held at 0. Deleting index 2 of five leaves four items,
				// position 1 and the counter "2/4". Deleting index 0 keeps position 0, which is
				// now the former second image.
				position -- ;
				position = position < 0 ? 0 : position;
				if(items != null && items.size() > 0){
					adapter.setItems(items);
					// Setting the adapter again rebuilds the pages from the shortened list.
					viewPager.setAdapter(adapter);
					if(items.size() > position){
						pageIndicator.setCurrentItem(position);
					}
					collectionButton.setText(String.valueOf(position  + 1) +"/" + adapter.getItems().size());
				} else{
					// Removing the last image closes the gallery.
					finish();
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);      
		setContentView(R.layout.activity_gallery);
		// setupGallery uses both the extras loaded here and the views that initViews assigns, so
		// it runs last.
		this.loadIntentExtras();
		super.onCreate(savedInstanceState);
		this.setupGallery();
	}
	
	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// Only the stored Intent is replaced. The extras are not read again, so the gallery on
		// screen stays as it is.
		setIntent(newIntent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
