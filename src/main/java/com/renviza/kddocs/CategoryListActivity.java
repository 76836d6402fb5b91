/*
 * Shows three fixed category rows, for PPT, Word and Excel resources, under a folder passed in the
 * ATTACH_PATH extra. Each row's path is that folder joined with the row's localized name. When the
 * extra is missing or empty, the list is left with no adapter. readAttachPath must run before
 * loadCategories, and onCreate calls them on either side of super.onCreate. Row clicks go to a
 * CategoryItemClickListener holding this activity.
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
import com.renviza.kddocs.model.ChildInfo;
import com.renviza.util.KDBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 资源列表页面
 */
public class CategoryListActivity extends KDBaseActivity {

	private ImageButton backButton = null;
	private TextView titleView = null;
	private ListView listView = null;
	ChildAdapter adapter = null;

	private void loadCategories() {
		String title = getString(R.string.activity_category_title);
		// 初始化标题
		titleView.setText(title);
		// 初始化标签项
		if (!TextUtils.isEmpty(attachPath)) {
			// Rows get ids 1, 2 and 3 in this fixed order: PPT, Word, Excel.
			List<ChildInfo> childs = new ArrayList<ChildInfo>();

			String ppt = getString(R.string.ppt_resource);
			ChildInfo pptChild = new ChildInfo();
			pptChild.setId(1);
			pptChild.setIcon(R.drawable.task_list);
			pptChild.setName(ppt);
			// With attachPath "/sdcard/kd" and a resource name N, the path is "/sdcard/kd/N". The
			// display name is also the folder name, so it depends on the device language.
			pptChild.setPath(attachPath + File.separator + ppt);
			childs.add(pptChild);

			String word = getString(R.string.word_resource);
			ChildInfo wordChild = new ChildInfo();
			wordChild.setId(2);
			wordChild.setIcon(R.drawable.annual_inspection);
			wordChild.setName(word);
			wordChild.setPath(attachPath + File.separator + word);
			childs.add(wordChild);

			String excel = getString(R.string.excel_resource);
			ChildInfo excelChild = new ChildInfo();
			excelChild.setId(3);
			excelChild.setIcon(R.drawable.online_declare);
			excelChild.setName(excel);
			excelChild.setPath(attachPath + File.separator + excel);
			childs.add(excelChild);

			adapter = new ChildAdapter(this, false);
			adapter.setChildren(childs);
			listView.setAdapter(adapter);
		}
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
		listView.setOnItemClickListener(new CategoryItemClickListener(this));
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

	private String attachPath = null;

	private void readAttachPath() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("ATTACH_PATH")) {
				// Reads the extra only when hasExtra confirms it, so getExtras is non-null at this
				// point; a stored null still leaves attachPath null.
				attachPath = getIntent().getExtras().getString("ATTACH_PATH");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_category_list);
		readAttachPath();
		super.onCreate(savedInstanceState);
		loadCategories();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only replaces the stored intent; attachPath and the rows from onCreate stay as they
		// were.
		setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
