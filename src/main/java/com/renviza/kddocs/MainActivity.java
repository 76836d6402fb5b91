/*
 * Hosts the app's three main tabs in a pager that is driven by a tab indicator. If the stored
 * phone has no bound organization, it sends the user to the third tab and to a binding screen.
 * onCreate registers a local broadcast receiver, starts the push service and adds this activity to
 * ActivityCollector. It then calls findViews before setupPager, because setupPager uses the views
 * and the BindService that findViews creates. A successful bind result arriving in
 * onActivityResult opens the loading dialog of the third tab's PersonalFragment. Two back presses
 * within two seconds reset a stored time value and call ActivityCollector's exit.
 */
package com.renviza.kddocs;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.renviza.kddocs.service.BindService;
import com.renviza.kddocs.adapter.MainAdapter;
import com.renviza.kddocs.model.MainInfo;
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.kddocs.widget.jazzyview.JazzyViewPager;
import com.renviza.kddocs.widget.jazzyview.TabPageIndicator;
import com.renviza.kddocs.widget.jazzyview.TransitionEffect;
import com.renviza.util.ActivityCollector;
import com.renviza.util.LogUtil;
import com.renviza.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements OnClickListener{
	
	
	//--------------各种组件-----------------
	TabPageIndicator tabIndicator = null;
	private JazzyViewPager viewPager = null;
	private MainAdapter adapter = null;
	
	//----------各种数据相关的变量--------------
	private List<MainInfo> mainInfos = null;
	
	/**
	 * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 means
	 * the first press always gives a delta above 2000, so it only shows the hint.
	 */
	private long lastBackPressTime = 0;
	
	//------------绑定信息-----------------
	private BindService userBindManager = null;
	
	/**------------------------------------初始化操作---------------------------------**/
	
	private void readDisplayIndex(){
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("DISPLAY_INDEX")) {
			}
		}
	}
	
	/**
	 * Builds one MainInfo per icon, with ids 1 to 3, pairing titles[i] with icon[i]. The main_tabs
	 * array must hold at least three entries or titles[i] throws. The fragment order fixes the tab
	 * indexes used elsewhere in this class: 0 is declare, 1 is query and 2 is personal.
	 */
	private void setupPager(){
		String[] titles = this.getResources().getStringArray(
				R.array.main_tabs);
		int[] icon = { R.drawable.main_declare_normal, R.drawable.main_query_normal,
				R.drawable.main_personal_normal };
		mainInfos = new ArrayList<MainInfo>();
		for (int i = 0; i < icon.length; i++) {
			MainInfo info = new MainInfo();
			info.setId(i + 1);
			info.setTitle(titles[i]);
			info.setIcon(icon[i]);

			if (i == 0) {
				DeclareFragment declareFragement = new DeclareFragment();
				info.setFragement(declareFragement);
			} else if (i == 1) {
				QueryFragment queryFragement = new QueryFragment();
				info.setFragement(queryFragement);
			} else if (i == 2) {
				PersonalFragment personalFragement = new PersonalFragment();
				info.setFragement(personalFragement);
			}
			mainInfos.add(info);
		}
		
		viewPager.setTransitionEffect(TransitionEffect.Standard);
		adapter = new MainAdapter(getSupportFragmentManager(),viewPager);
		adapter.setInfos(mainInfos);
		viewPager.setAdapter(adapter);
		
		viewPager.setPageMargin(0);
		
		// An offscreen limit of 1 keeps the pages on each side of the current page alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPagingEnabled(false);
		tabIndicator.setViewPager(viewPager);
		
		
		if (adapter != null && adapter.getCount() > 0){
			tabIndicator.setCurrentItem(0);
		}
		
		//如果用户还没有绑定,则切换到“个人中心”tab
		PreferencesHelper loginHelper = new PreferencesHelper(MainActivity.this, "login");
		String phone = loginHelper.getString("com.renviza.kddocs.phone", "");
		// A null or empty organization code for the stored phone means the user is not bound. With
		// no stored phone, the lookup receives the empty string.
		String orgaCode = userBindManager.getBoundOrga(phone);
		if (TextUtils.isEmpty(orgaCode)){
			ToastUtil.show(this, R.string.bind_required, Toast.LENGTH_SHORT);
			// Index 2 is the personal tab. Request code 9661 links the ClueActivity result back to
			// onActivityResult.
			if (adapter != null && adapter.getCount() > 2){
				tabIndicator.setCurrentItem(2);
				Intent bindIntent = new Intent(MainActivity.this, ClueActivity.class);
				startActivityForResult(bindIntent, 9661);
			}
		}
	}
	
	
	/**------------------------------------重写接口相关的方法---------------------------------**/
	
	@Override
	public void onClick(View v) {

	}
	
	@Override
	public void onBackPressed() {
		// Example: a hint at t=10000 followed by a press at t=11500 gives delta 1500, so that
		// press exits. A press at t=13000 instead gives 3000, so the hint shows again and the
		// window restarts from 13000.
		long deltaTime = System.currentTimeMillis() - lastBackPressTime;
		if (deltaTime > 2000){
			ToastUtil.show(MainActivity.this, R.string.back_press, Toast.LENGTH_SHORT);
			lastBackPressTime = System.currentTimeMillis();
		}else{
			//退出账号
			PreferencesHelper helper = new PreferencesHelper(MainActivity.this, "login");
			// Resets the stored valid-code time to 0 before ActivityCollector closes the collected
			// activities.
			helper.putLong("com.renviza.kddocs.validcodetime", 0L);
			ActivityCollector.getInstance().exit(this);
		}
	}

	/**------------------------------------生命周期事件---------------------------------**/
	
	/**
	 * 查找视图控件信息
	 */
	protected void findViews() {
		tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
		viewPager = (JazzyViewPager) findViewById(R.id.viewpager);
		// The BindService is created here, so setupPager must run after findViews or
		// userBindManager is still null.
		userBindManager = new BindService(MainActivity.this);
	}

	/**
	 * 设置事件监听器
	 */
	protected void setListeners() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK for the 9661 bind request opens the dialog. The fragment comes from the
		// third MainInfo held by the adapter, and the cast assumes that index holds the personal
		// tab.
		if (requestCode == 9661 && resultCode == RESULT_OK){
			//显示等待框
			if (adapter != null && adapter.getCount() > 2){
				PersonalFragment personalFragment = (PersonalFragment)adapter.getInfos().get(2).getFragement();
				if (personalFragment != null){
					personalFragment.showLoadingDialog();
				}			
			}
		}
	}
	
	/**
	 * activity创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView; here it also runs before
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		//注册接收者
		IntentFilter intentFilter=new IntentFilter("com.renviza.kddocs.switch.querypage");  
		// The receiver is constructed with this activity and is unregistered in onDestroy.
		LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(switchPageReceiver,intentFilter);
		
		//读取index
		readDisplayIndex();
		
		//启动百度推送服务
		LogUtil.log("MainActivity: Start Baidu Service========");
		PushManager.startWork(getApplicationContext(),0,"YOUR_BAIDU_PUSH_API_KEY");
		// The arguments are start hour, start minute, end hour and end minute, which here gives
		// 8:00 to 20:00.
		PushManager.setNoDisturbMode(getApplicationContext(), 8, 0, 20, 0);
		
		ActivityCollector.getInstance().addActivity(MainActivity.this);
		
		findViews();
		setListeners();
		
		setupPager();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so any later getIntent returns the newest intent instead of
		// the launching one.
		setIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reports this activity's start to the push library; onStop reports the matching stop.
		PushManager.activityStarted(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		PushManager.activityStoped(this);
	}

	
	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so LocalBroadcastManager drops the receiver that was
		// constructed with this activity.
		LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(switchPageReceiver);
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * This field initializer runs at construction, before onCreate, so the receiver already exists
	 * when onCreate registers it.
	 */
	BroadcastReceiver switchPageReceiver = new MainDisplayIndexReceiver(
			this);
}
