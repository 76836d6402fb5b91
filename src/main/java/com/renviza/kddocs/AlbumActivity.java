/*
 * Lets the user pick photos for an attachment list. onCreate reads ENTER_TYPE and SELECTED_NUM
 * from the intent, registers a receiver for gallery-picture deletions, builds the grid and starts
 * AlbumLoadThread behind a loading dialog. AlbumHandler, AlbumItemClickListener,
 * AlbumCheckedListener and the receiver all take this activity, so they can reach its
 * package-visible fields, such as selectedImages, selectedNum, pickMode and destroyed. Finishing
 * sends the selection and enterType in a local broadcast, then closes the page; a camera result
 * does the same immediately.
 */
package com.renviza.kddocs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renviza.kddocs.adapter.GalleryGridAdapter;
import com.renviza.kddocs.model.ImageItem;
import com.renviza.kddocs.util.FileHelper;
import com.renviza.kddocs.util.ImageBucketScanner;
import com.renviza.kddocs.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

// 图库页面。
public class AlbumActivity extends BaseActivity {
	private ImageButton backButton = null;
	private ImageButton cameraButton;
	Button sortButton;
	private TextView titleView = null;
	private Button previewButton = null;
	private Button confirmButton = null;
	private GridView photoGrid = null;
	
	/**
	 * Kept so onDestroy can interrupt the loader if it is still running.
	 */
	Thread loadThread;
	PopupWindow popupWindow = null;
	GalleryGridAdapter photoAdapter = null;
	
	List<ImageItem> allImages = null;
	List<ImageItem> selectedImages = null;
	
	/**
	 * Starts from SELECTED_NUM, which callers set to the number of files already attached, and
	 * feeds the confirm button label.
	 */
	int selectedNum = 0;

	ImageBucketScanner imageScanner = null;
	String cameraPath = null;
	/**
	 * A value of 1 checks the time option in the sort popup; any other value, including the
	 * initial 2, checks the number option.
	 */
	int pickMode = 2;
	/**
	 * Measured width of the sort popup, cached the first time it is built; 0 until then.
	 */
	private int popupWidth = 0;
	/**
	 * Identifies the calling list; it is -1 when no ENTER_TYPE extra was passed and is echoed
	 * unchanged in the result broadcast.
	 */
	private int enterType = -1;
	
	/**
	 * Raised in onDestroy; volatile so other threads reading it see the write.
	 */
	volatile boolean destroyed = false;
	
	Handler handler = new AlbumHandler(this);
	
	BroadcastReceiver deleteReceiver = new AlbumDeleteReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示Title
	    this.setContentView(R.layout.album_layout); // 设置ContentView
		
	    // 读取传入参数
	    readIntentExtras();
	    
		super.onCreate(savedInstanceState);
		
		// 注册删除监听事件
		IntentFilter deleteFilter = new IntentFilter(
				"com.renviza.kddocs.broadcast.filter.delete.gallerypicture");
		// Registered through the activity's registerReceiver rather than LocalBroadcastManager;
		// onDestroy unregisters it.
		registerReceiver(deleteReceiver, deleteFilter);

		// 初始化布局
		initLayout();
	}
	
	private void readIntentExtras() {
		final Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("ENTER_TYPE")) {
				enterType = getIntent().getExtras().getInt("ENTER_TYPE");
			}
			if (intent.hasExtra("SELECTED_NUM")) {
				selectedNum = getIntent().getExtras().getInt("SELECTED_NUM");
			}
		}
	}
	
	// 更新预览/完成按钮状态。
	final void updateButtonStates() {
		String completeText = getString(R.string.select_complete);
		// Negative counts display as 0. The format string receives the count and the fixed limit
		// 20, so 3 selected fills in 3 and 20.
		final int shownNum = selectedNum > 0 ? selectedNum : 0;
		confirmButton.setText(String.format(completeText, shownNum, 
				20)); // 最多20张
		// Confirm follows selectedNum, which includes already attached items, while preview
		// follows only selectedImages. With SELECTED_NUM 2 and nothing picked here, confirm is
		// enabled showing 2 and preview stays disabled.
		if (shownNum == 0) {
			confirmButton.setEnabled(false);
			confirmButton.setClickable(false);
			confirmButton.setBackgroundResource(R.drawable.rounded_gray_button);
		} else {
			confirmButton.setEnabled(true);
			confirmButton.setClickable(true);
			confirmButton.setBackgroundResource(R.drawable.rounded_red_button);
		}
		
		if (selectedImages != null && selectedImages.size() > 0) {
			previewButton.setEnabled(true);
			previewButton.setClickable(true);
			previewButton.setBackgroundResource(R.drawable.rounded_red_button);
		} else {
			previewButton.setEnabled(false);
			previewButton.setClickable(false);
			previewButton.setBackgroundResource(R.drawable.rounded_gray_button);
		}
	}
	
	// 初始化控件。
	@Override
	protected void initViews() {
		backButton = (ImageButton)findViewById(R.id.back_button);
		cameraButton = (ImageButton)super.findViewById(R.id.camera);
		sortButton = (Button)super.findViewById(R.id.photo_sort_button);
		titleView = (TextView)findViewById(R.id.title);
		previewButton = (Button)findViewById(R.id.preview_button);
		confirmButton = (Button)findViewById(R.id.confirm_button);
		photoGrid = (GridView)findViewById(R.id.photo_grid);
	}
	
	// 初始化数据。
	@Override
	protected void initData() {
		backButton.setOnClickListener(this); // 绑定back按钮单击事件
		sortButton.setOnClickListener(this); // 绑定排序按钮单击事件
	}
	
	// 初始化视图布局。
	private void initLayout() {
		// 标题
		String pageTitle = this.getString(R.string.album_title);
		titleView.setText(pageTitle);
		
		// 隐藏照相按钮
		cameraButton.setVisibility(View.GONE);
		
		// 排序按钮放到右边
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		sortButton.setLayoutParams(params);
		sortButton.setVisibility(View.VISIBLE);
		sortButton.setText(R.string.photo_sort_time);
		sortButton.setBackgroundResource(R.drawable.light_gray_selectable_background);
		
		ColorStateList textColor = getResources()
				.getColorStateList(R.drawable.gray_dark_text_selector);
		if (textColor != null) {
			sortButton.setTextColor(textColor);
		}

		Drawable arrowIcon = getResources().getDrawable(R.drawable.down_arrow);
		// setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
		// size; otherwise the arrow would have no size to draw.
		arrowIcon.setBounds(0, 0, arrowIcon.getMinimumWidth(),
				arrowIcon.getMinimumHeight());
		sortButton.setCompoundDrawables(null, null, arrowIcon, null);
		sortButton.setCompoundDrawablePadding(10);
		
		// 图片列表初始化
		int imageWidth = (getWindowManager().getDefaultDisplay().getWidth()
				- FileHelper.dpToPx(getResources(), 35)) / 3;
		photoAdapter = new GalleryGridAdapter(this, imageWidth);
		photoAdapter.setListener(new AlbumItemClickListener(this));
		photoGrid.setAdapter(photoAdapter);
		
		// 加载图片
		imageScanner = new ImageBucketScanner(this);
		loadImages();
	}
	
	// 加载图片。
	final void loadImages() {
		// Each call creates a new thread and overwrites loadThread, so onDestroy can interrupt
		// only the latest one.
		LoadingDialog.showDialog(this);
		loadThread = new AlbumLoadThread(this);
		loadThread.start();
	}
	
	// 视图点击事件回调函数。
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button: // 返回按钮
			finish();
			break;
		case R.id.photo_sort_button: // 排序按钮
			// 显示排序菜单
			if (popupWindow == null) {
				View popupView = LayoutInflater.from(this).inflate(
						R.layout.photo_sort_popwindow, null);
				popupWindow = new PopupWindow(popupView,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setFocusable(true);
				popupWindow
						.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				// A background drawable is needed for touches outside the popup to dismiss it.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(true);
				popupWindow.setAnimationStyle(R.style.PopMenuAnimationStyle);
				
				// UNSPECIFIED specs let the content report its natural size before it is ever
				// shown, because WRAP_CONTENT yields no width until layout.
				popupView.measure(
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				popupWidth = popupView.getMeasuredWidth();
			}
			
			// Uses 260px if measuring produced no width.
			if (popupWidth <= 0) {
				popupWidth = 260;
			}
			
			// Puts the popup's right edge 20px left of the button's right edge. With a 260px popup
			// and a 200px button, offx is 80, so the popup starts 80px left of the button.
			int offx = popupWidth - v.getWidth() + 20;
			popupWindow.showAsDropDown(v, -offx, 1);
			popupWindow.update();

			final RadioGroup radio = (RadioGroup) popupWindow
					.getContentView();
			// The new listener is attached before the setChecked calls below, so those calls also
			// reach it.
			radio.setOnCheckedChangeListener(null);
			radio.setOnCheckedChangeListener(new AlbumCheckedListener(this));
			
			final RadioButton radioTime = (RadioButton) radio
					.findViewById(R.id.radio_time);
			final RadioButton radioNumber = (RadioButton) radio
					.findViewById(R.id.radio_number);
			if (pickMode == 1) {
				radioTime.setChecked(true);
				radioNumber.setChecked(false);
			} else {
				radioTime.setChecked(false);
				radioNumber.setChecked(true);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(deleteReceiver); // 取消删除事件注册
		super.onDestroy();
		// Raised before the lists below are cleared.
		destroyed = true;
		
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss(); // 释放排序
		}
		
		// interrupt only requests a stop; the thread ends only if it checks its interrupt status.
		if (loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt(); // 停止加载图片线程
		}
		
		if (allImages != null) {
			allImages.clear();
			allImages = null;
		}
		
		if (selectedImages != null) {
			selectedImages.clear();
			selectedImages = null;
		}
		
		// Released only when the adapter still holds a list; otherwise photoAdapter stays set.
		if (photoAdapter != null && photoAdapter.getItems() != null) {
			photoAdapter.getItems().clear();
			photoAdapter.setItems(null);
			photoAdapter = null;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent. readIntentExtras runs only
		// from onCreate, so the new extras are not applied here.
		setIntent(intent); // 更新Intent数据
	}

	// 保存选中的图片。
	private void returnSelectedImages() {
		// 通知附件页面更新选中的图片
		Intent intent = new Intent(
				"com.renviza.kddocs.update.selectpicture");
		intent.putExtra("ENTER_TYPE", enterType);
		// The cast throws ClassCastException unless the list is an ArrayList. Receivers of this
		// action, such as AttachFragment's, get the list along with enterType.
		intent.putExtra("SELECTED_LIST", (ArrayList<ImageItem>)selectedImages);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		// LocalBroadcastManager.sendBroadcast queues delivery for later, so finishing right after
		// sending does not cancel it.
		finish();
	}
	
	// 照相回调函数。
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// 照相返回
		if (resultCode == Activity.RESULT_OK && requestCode == 2) {
			ImageItem item = new ImageItem();
			item.setId(0L);
			item.setImageId("");
			item.setImagePath("file:///" + cameraPath);
			item.setIsSelected(true);
			item.setThumbnailPath("");

			if (selectedImages == null) {
				selectedImages = new ArrayList<ImageItem>();
			}
			selectedImages.add(item);
			selectedNum++;
			
			updateButtonStates();
			// A camera shot ends picking at once and returns the whole selection.
			returnSelectedImages();
		}
	}
	
	// 更新按钮状态。
	@Override
	protected void onStart() {
		super.onStart();
		// Refreshing in onStart makes the buttons reflect changes made while another screen was in
		// front, such as the preview.
		updateButtonStates();
	}
	
	// 预览按钮单击事件，预览选中的图片。
	public void onPreviewClicked(View v) {
		// Opens the preview only once a selection list exists. It starts at the first item with
		// deletion allowed.
		if (selectedImages != null) {
			Intent intent = new Intent(this, GalleryActivity.class);
			intent.putExtra("CAN_DELETE", true);
			intent.putExtra("ENTER_TYPE", 2);
			intent.putExtra("CONTENT_LIST", (ArrayList<ImageItem>) selectedImages);
			intent.putExtra("SELECT_POSITION", 0);
			startActivity(intent);
		}
	}
	
	// 点击完成按钮，保存选中的图片，关闭图库。
	public void onSelectCompletedClicked(View v) {
		// With no picks made in this page, nothing is sent and the page stays open.
		if (selectedImages != null) { // 选完后直接返回数据
			returnSelectedImages();
		}
	}
}
