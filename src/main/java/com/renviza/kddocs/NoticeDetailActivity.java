/*
 * Shows one stored notice, looked up by the ROW_ID extra, and marks it as read the first time it
 * is viewed. When the notice was unread, it is saved through NoticeService. A local broadcast is
 * then sent on the refresh-page action with BROAD_TYPE 1, the action that PersonalFragment
 * registers for.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calbedor.greendao.NoticeInfo;
import com.renviza.kddocs.service.NoticeService;
import com.renviza.util.KDBaseActivity;

import org.apache.http.util.TextUtils;

public class NoticeDetailActivity extends KDBaseActivity {
	//---------界面组件---------------
	private ImageButton backButton;
	private TextView titleView;
	private TextView contentView;
	
	// ----------从外界传递进来的参数------------------------
	private int rowId = 0;	//数据在数据库中的主键id值
	
	//---------与逻辑相关的变量--------------
	private NoticeService noticeDao = null;
	
	/**------------------------------------初始化操作----------------------------------------**/
	private void readRowId() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("ROW_ID")) {
				rowId = getIntent().getExtras().getInt(
						"ROW_ID");
			}
		}
	}
	
	private void showNotice(){
		titleView.setText(R.string.notice_detail_title);
		NoticeInfo notice = noticeDao.findNotice(rowId);
		if (notice != null){
			// This TextUtils comes from Apache HTTP. Null or empty content leaves the view blank;
			// otherwise the content is trimmed before it is shown.
			if (!TextUtils.isEmpty(notice.getContent())){
				contentView.setText(notice.getContent().trim());
			}
			// Only an unread notice triggers the update and the broadcast, so opening an
			// already-read notice writes nothing.
			if (!notice.getIsReaded()){
				notice.setIsReaded(true);
				noticeDao.updateNotice(notice);
				
				Intent refreshIntent = new Intent("com.renviza.kddocs.broadcast.filter.refreshpage");  
				refreshIntent.putExtra("BROAD_TYPE", 1);		//刷新"个人中心"页面
				LocalBroadcastManager.getInstance(NoticeDetailActivity.this).sendBroadcast(refreshIntent);
			}
		}
	}
	
	
	/**-------------------------------------重写接口方法------------------------------------------------**/
	@Override
	protected void initViews() {
		backButton = (ImageButton) super.findViewById(R.id.btn_back);
		titleView = (TextView) super.findViewById(R.id.tv_title);	
		contentView = (TextView)super.findViewById(R.id.tv_content);
		
		noticeDao = new NoticeService(NoticeDetailActivity.this);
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
		setContentView(R.layout.activity_notice_detail);
		// ROW_ID is read before super.onCreate, and showNotice runs after it.
		readRowId();
		super.onCreate(savedInstanceState);
		showNotice();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
}
