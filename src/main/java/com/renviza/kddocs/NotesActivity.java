/*
 * Shows one of two HTML help texts, chosen by the ENTER_TYPE intent extra. A value of 0, or a
 * missing extra, shows the register notes, and 1 shows the query notes. readEnterType runs before
 * super.onCreate, and showContent runs after it.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renviza.util.KDBaseActivity;

public class NotesActivity extends KDBaseActivity {
	//---------界面组件---------------
	private ImageButton backButton;
	private TextView titleView;
	private TextView contentView;
	
	// ----------从外界传递进来的参数------------------------
	private int enterType = 0;	//进入类型,决定显示哪段说明
	
	
	/**------------------------------------初始化操作----------------------------------------**/
	private void readEnterType() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("ENTER_TYPE")) {
				// Reads through getIntent().getExtras(), which refers to the same intent that was
				// just checked.
				enterType = getIntent().getExtras().getInt(
						"ENTER_TYPE");
			}
		}
	}
	
	private void showContent(){
		titleView.setText(R.string.notes);
		switch(enterType){
			case 0:
				String html = getString(R.string.register_html);
				// Html.fromHtml turns the string's markup into styled text, so the tags are not
				// shown as raw text.
				contentView.setText(Html.fromHtml(html));
				break;
			case 1:
				String html2 = getString(R.string.query_html);
				contentView.setText(Html.fromHtml(html2));
				break;
		}
	}
	
	
	/**-------------------------------------重写接口方法------------------------------------------------**/
	@Override
	protected void initViews() {
		backButton = (ImageButton) super.findViewById(R.id.btn_back);
		titleView = (TextView) super.findViewById(R.id.tv_title);	
		contentView = (TextView)super.findViewById(R.id.tv_content);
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
		setContentView(R.layout.activity_notes);
		readEnterType();
		super.onCreate(savedInstanceState);
		showContent();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent only changes what getIntent returns, because readEnterType and showContent run
		// only in onCreate.
		setIntent(intent);
	}
}
