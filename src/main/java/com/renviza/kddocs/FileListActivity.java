/*
 * Lists files that FileListLoadTask loads into an initially empty ChildAdapter. loadFileList sets
 * the title and attaches the adapter before starting the task, and onDestroy cancels the task. The
 * screen reuses the category list layout and title, and row clicks go to a FileItemClickListener
 * holding this activity.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renviza.kddocs.adapter.ChildAdapter;
import com.renviza.util.KDBaseActivity;

/**
 * 文件列表界面
 */
public class FileListActivity extends KDBaseActivity {

	private ImageButton backButton = null;
	private TextView titleView = null;
	private ListView listView = null;
	ChildAdapter adapter = null;

	private FileListLoadTask loadTask = null;

	private void loadFileList() {
		String title = getString(R.string.activity_category_title);
		// 初始化标题
		titleView.setText(title);

		// The adapter is attached empty before the task starts, so the list exists while loading.
		adapter = new ChildAdapter(this, false);
		listView.setAdapter(adapter);
		// The task receives this activity and the same false flag that is given to the adapter.
		loadTask = new FileListLoadTask(this, false);
		loadTask.execute();
	}

	@Override
	protected void initViews() {
		backButton = (ImageButton) super.findViewById(R.id.top_left_button);
		titleView = (TextView) super.findViewById(R.id.top_title);
		listView = (ListView) findViewById(R.id.listview);

	}

	@Override
	protected void initData() {
		backButton.setOnClickListener(this);
		// 列表点击事件
		listView.setOnItemClickListener(new FileItemClickListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_left_button:
			finish();
			break;
		default:
			break;
		}
	}

	private void checkIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("USER_ID")) {
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_category_list);
		checkIntentExtras();
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate because it uses titleView and listView.
		loadFileList();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadTask != null) {
			// Cancels any task that was started, whether or not it is still running, passing true
			// for the interrupt argument.
			loadTask.cancel(true);
		}
	}
}
