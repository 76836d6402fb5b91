/*
 * Shows one image, given by the IMAGE_PATH extra, in a PhotoView using Universal Image Loader.
 * readArgs runs before super.onCreate and also builds the listener, the loader reference and the
 * display options. loadImage runs after super.onCreate, sets the title and starts the display only
 * for a non-empty path.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.renviza.kddocs.widget.imageview.PhotoView;

import org.apache.http.util.TextUtils;

public class PictureActivity extends BaseActivity {
	//---------界面组件---------------
	private ImageButton backButton;
	private TextView titleView;
	private PhotoView photoView;
	
	// ----------从外界传递进来的参数------------------------
	private String imagePath = null;
	
	//----------与逻辑相关的变量-------------------
	private ImageLoadingListener displayListener;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	/**------------------------------------初始化操作----------------------------------------**/
	private void readArgs() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("IMAGE_PATH")) {
				imagePath = getIntent().getExtras().getString(
						"IMAGE_PATH");
			}
		}
		
		displayListener = new ImageLoadListener();
		imageLoader = ImageLoader.getInstance();
		// The default image is shown while loading, for an empty URI and on failure. Results are
		// cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of the 4 used by
		// ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
									.showImageOnLoading(R.drawable.default_image)
									.showImageForEmptyUri(R.drawable.default_image)
									.showImageOnFail(R.drawable.default_image)
									.cacheInMemory(true)
									.cacheOnDisk(true)
									.bitmapConfig(Bitmap.Config.RGB_565)
									.build();
	}
	
	private void loadImage(){
		titleView.setText(R.string.query_picture);
		
		// A null or empty path starts no load, so the PhotoView keeps whatever it showed before.
		if (!TextUtils.isEmpty(imagePath)){
			imageLoader.displayImage(imagePath, photoView,
					displayOptions, displayListener);
		}
	}

	@Override
	protected void initViews() {
		backButton = (ImageButton) super.findViewById(R.id.btn_back);
		titleView = (TextView) super.findViewById(R.id.tv_title);	
		photoView = (PhotoView)super.findViewById(R.id.picture_view);
	}
	
	@Override
	protected void initData() {
		backButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_back:
				this.finish();
				break;
		}
	}
	
	/**-----------------------------生命周期事件---------------------------**/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_picture);
		readArgs();
		super.onCreate(savedInstanceState);
		loadImage();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent only changes what getIntent returns, because readArgs and loadImage run only
		// in onCreate.
		setIntent(intent);
	}
}
