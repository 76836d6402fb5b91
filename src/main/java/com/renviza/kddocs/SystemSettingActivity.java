/*
 * Shows the settings menu as a list built from the systembar_titles and setting_subtitles arrays
 * and five fixed icons, plus a logout button. onCreate sets the layout and reads extras before
 * super.onCreate, then initList fills titleView and listView, which initViews assigns. Logout
 * clears the "login" preferences, asks ActivityCollector to finish the collected activities, opens
 * LoginActivity and finishes this one. showUpdateDialog is package-private, within reach of the
 * item click listener that initData registers.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renviza.kddocs.adapter.FirstLevelIconAdapter;
import com.renviza.kddocs.dialog.MessageDialog;
import com.renviza.kddocs.model.FirstLevelInfo;
import com.renviza.kddocs.service.UserService;
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.util.ActivityCollector;
import com.renviza.util.KDBaseActivity;

import java.util.ArrayList;
import java.util.List;

//系统设置界面
public class SystemSettingActivity extends KDBaseActivity {
	private ImageButton backButton = null;
	private TextView titleView = null;
	private ListView listView = null;
	private Button logoutButton = null;
	private FirstLevelIconAdapter adapter = null;
	
	Thread loadThread;
	UserService userDao = null;
	volatile boolean destroyed = false;
	Handler handler = new SystemSettingHandler(this);
	//1.读取传递的参数
	private void readIntentExtras(){
		Intent intent = getIntent();
		if(intent != null){
			if(intent.hasExtra("ROW_ID")){

			}
		}
	}
	
	//显示提示对话框
	void showUpdateDialog(String downloadUrl) {
		// The dialog text comes from resources; downloadUrl is only handed to the primary button's
		// listener.
		String title = this.getResources().getString(R.string.alertTitle);
		String content = this.getResources().getString(R.string.message_logout_reload);
		MessageDialog dialog = new MessageDialog(this,title,content);
		dialog.setPrimaryListener(new SoftUpdateClickListener(this, downloadUrl));
		dialog.setCancelable(false);
		dialog.show();
	}
	
	//初始化列表
	private void initList(){
		this.titleView.setText(R.string.app_title_settings);
		// Phone number stored at login, shown inside the first row's title.
		String phone = new PreferencesHelper(this, "login").getString("com.renviza.kddocs.phone", "");
		//获取系统设置页面的标题和子标题
		String[] systemTitles = this.getResources().getStringArray(R.array.systembar_titles);
		String[] systemSubtitles = this.getResources().getStringArray(R.array.setting_subtitles);
		// Icons are matched by index: systemTitles may hold at most five entries and
		// systemSubtitles at least as many as systemTitles, or the loop throws
		// ArrayIndexOutOfBoundsException.
		int[] systemIcons = new int[]{R.drawable.icon_setting_phone,R.drawable.icon_setting_clearcache,R.drawable.icon_setting_update,R.drawable.icon_setting_logout,R.drawable.icon_setting_about};
		//初始化列表项目
		List<FirstLevelInfo> menuList = new ArrayList<FirstLevelInfo>();
		for (int i = 0; i < systemTitles.length; i++) {
			FirstLevelInfo item = new FirstLevelInfo();
			// Ids are 1-based: the fifth row gets id 5.
			item.setId(i+1);
			item.setIcon(systemIcons[i]);
			item.setCatalog(null);
			if(i == 0){//手机信息
				// The first title is a format pattern: with a title containing %s, the stored
				// phone replaces it.
				item.setTitle(String.format(systemTitles[0], phone));
				item.setIsShow(false);
			}else{
				item.setTitle(systemTitles[i]);
				// Rows 0 and 3 get isShow false and rows 1, 2 and 4 get true.
				if(i == 3)//退出
				{
					item.setIsShow(false);
				}else{
					item.setIsShow(true);
				}
			}
			item.setSubTitle(systemSubtitles[i]);
			menuList.add(item);
		}
		//显示列表
		this.adapter = new FirstLevelIconAdapter(this);
		this.adapter.setItems(menuList);
		this.listView.setAdapter(this.adapter);
	}
	
	private void logout(){
		// Preferences are cleared first, so the login values are gone before any activity is
		// finished or opened.
		PreferencesHelper loginPreferencesHelper = new PreferencesHelper(this, "login");
		//清空登录参数
		loginPreferencesHelper.clearAll();
		//跳转到登录界面
		ActivityCollector.getInstance().finishAllActivities(this);
		this.openActivity(LoginActivity.class);
		this.finish();
	}
	
	//2.初始化界面
	@Override
	protected void initViews(){
		this.backButton = (ImageButton)findViewById(R.id.view_title_back_btn);
		this.titleView = (TextView)findViewById(R.id.view_title_text);
		this.listView = (ListView)findViewById(R.id.report_list_view);
		this.logoutButton = (Button)findViewById(R.id.btn_logout);
		this.userDao = new UserService(this);
	}

	//3.绑定数据
	@Override
	protected void initData() {
		this.backButton.setOnClickListener(this);
		this.logoutButton.setOnClickListener(this);
		this.listView.setOnItemClickListener(new SystemSettingItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.view_title_back_btn://返回按钮
				this.finish();
				break;
			case R.id.btn_logout://退出
				this.logout();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_setting);
		//1.读取传递过来的参数
		this.readIntentExtras();
		super.onCreate(savedInstanceState);
		//2.初始化界面列表
		this.initList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.destroyed = true;
		// Interrupts the load thread only when one was set and is still running.
		if(this.loadThread != null && loadThread.isAlive()){
			this.loadThread.interrupt();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
	}
}
