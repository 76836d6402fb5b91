/*
 * Builds a three-step annual report editor: a tab indicator over a JazzyViewPager whose pages come
 * from the report_titles array, with page 0 a VerifyFragment, page 1 an AttachFragment and page 2
 * a SubmitFragment. onCreate reads the intent extras before initReportPages runs, because rowId,
 * enterType and orgaCode decide what gets loaded. With a network, a background thread is started
 * behind a loading dialog; without one, loadReport fills the first two pages from local data at
 * once. loadThread and destroyed are package-private, within reach of the helper classes handed
 * this activity, and onDestroy sets the flag and interrupts a live thread.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calbedor.greendao.AnnualReportInfo;
import com.renviza.kddocs.adapter.ReportAdapter;
import com.renviza.kddocs.model.ReportInfo;
import com.renviza.kddocs.service.ReportService;
import com.renviza.kddocs.service.AnnualReportService;
import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.kddocs.widget.jazzyview.JazzyViewPager;
import com.renviza.kddocs.widget.jazzyview.TabPageIndicator;
import com.renviza.kddocs.widget.jazzyview.TransitionEffect;
import com.renviza.util.ActivityCollector;
import com.renviza.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

//填报单位管理
public class ReportEditActivity extends FragmentActivity implements View.OnClickListener{
	private ImageButton backButton = null;
	private ImageButton rightButton = null;
	private TextView titleView = null;
	//视图切换
	TabPageIndicator tabIndicator = null;
	//切换效果
	private JazzyViewPager viewPager = null;
	/**
	 * Holds the page fragments in title order; loadReport casts items 0, 1 and 2 back to their
	 * types, so that order must match initReportPages.
	 */
	private ReportAdapter reportAdapter = null;
	private List<ReportInfo> reportList = null;
	/**
	 * Local row to open; it stays -1 when ROW_ID is absent, and loadReport then looks up this
	 * year's report by orgaCode instead.
	 */
	int rowId = -1;
	String orgaCode = null;
	String phone = null;
	//是否只进行查看
	private Boolean enterType = false;
	//年报对象
	AnnualReportInfo report = null;
	AnnualReportService reportDao = null;
	ReportService dbHelper = null;
	//后台线程
	Thread loadThread = null;
	volatile boolean destroyed = false;
	Handler handler = new ReportEditHandler(this);
	//1.读取传递的参数
	private void readIntentExtras(){
		Intent intent = getIntent();
		if(intent != null){
			// Each extra overwrites its default only when present, so an intent without extras
			// keeps rowId -1, enterType false and orgaCode null.
			if(intent.hasExtra("ROW_ID")){
				this.rowId = getIntent().getExtras().getInt("ROW_ID");
			}
			if(intent.hasExtra("ENTER_TYPE")){
				this.enterType = getIntent().getExtras().getBoolean("ENTER_TYPE");
			}
			if(intent.hasExtra("ORGA_CODE")){
				this.orgaCode = getIntent().getExtras().getString("ORGA_CODE");
			}
		}
	}

	//2.初始化界面
	private void initViews(){
		this.backButton = (ImageButton)super.findViewById(R.id.view_title_back_btn);
		this.rightButton = (ImageButton)super.findViewById(R.id.view_title_right_btn);
		this.titleView = (TextView)super.findViewById(R.id.view_title_text);
		this.tabIndicator = (TabPageIndicator)this.findViewById(R.id.report_indicator);
		this.viewPager = (JazzyViewPager)this.findViewById(R.id.report_viewpager);
		this.reportDao = new AnnualReportService(this);
		this.dbHelper = new ReportService(this);
	}

	//3.绑定事件
	private void bindClickListeners(){
		this.backButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);
	}

	//4.初始化年报界面
	private void initReportPages(){
		this.rightButton.setVisibility(View.VISIBLE);
		this.rightButton.setImageResource(R.drawable.clear_bg);
		this.titleView.setText(R.string.app_title_reports);
		this.phone = new PreferencesHelper(this, "login").getString("com.renviza.kddocs.phone", "");
		// The page count follows this array: indices 0 to 2 get a fragment, and any further title
		// would get a ReportInfo with none.
		String[] reportTitles = getResources().getStringArray(R.array.report_titles);
		//根据标题创建填报界面信息
		this.reportList  = new ArrayList<ReportInfo>();
		for (int i = 0; i < reportTitles.length; i++) {
			ReportInfo reportInfo = new ReportInfo();
			reportInfo.setId(i+1);
			reportInfo.setTitle(reportTitles[i]);
			if(i == 0){
				VerifyFragment verify = new VerifyFragment();
				verify.setSaveListener(new ReportSelectListener(this));
				reportInfo.setFragement(verify);
			}else if(i == 1){
				AttachFragment attach = new AttachFragment();
				attach.setCallback(new ReportTabClickListener(this));
				reportInfo.setFragement(attach);
			}else if(i == 2){
				SubmitFragment submit = new SubmitFragment();
				reportInfo.setFragement(submit);
			}
			this.reportList.add(reportInfo);
		}
		//子页面切换效果
		this.viewPager.setTransitionEffect(TransitionEffect.Standard);
		this.reportAdapter = new ReportAdapter(this.getSupportFragmentManager(), this.viewPager);
		this.reportAdapter.setReports(this.reportList);
		this.viewPager.setAdapter(this.reportAdapter);
		this.viewPager.setPageMargin(0);
		// With three pages, a limit of 2 keeps every page attached from any position, so all three
		// fragments stay alive while the user moves between tabs.
		this.viewPager.setOffscreenPageLimit(2);
		this.viewPager.setPagingEnabled(false);
		this.tabIndicator.setViewPager(this.viewPager);
		if(this.reportAdapter != null && this.reportAdapter.getCount() > 0){
			this.tabIndicator.setCurrentItem(0);
		}
		//显示数据
		if(this.enterType){//查看功能
			//重新加载一次
			if(NetworkUtil.isNetworkAvailable(ReportEditActivity.this, true) && !TextUtils.isEmpty(this.orgaCode)){
				LoadingDialog.showDialog(ReportEditActivity.this);
				loadThread = new ReportLoadThread(this);
				loadThread.start();
			}else{
				//显示离线数据
				this.loadReport();
			}
		}else{//修改填报单位
			// Edit mode needs only a network; orgaCode is not checked here.
			if(NetworkUtil.isNetworkAvailable(ReportEditActivity.this, true)){
				// 下载报表数据
				LoadingDialog.showDialog(ReportEditActivity.this);
				this.loadThread = new ReportAttachSyncThread(this);
				this.loadThread.start();
			}else{
				//显示离线数据
				this.loadReport();
			}
		}
	}

	//加载年报
	final void loadReport(){
		//获取数据
		if(this.rowId > -1){
			// A passed row id wins: ROW_ID 5 loads row 5, while the default -1 skips this branch
			// and searches by orgaCode.
			this.report = reportDao.getReport(rowId);
		}else{
			//根据社会统一信用代码
			this.report = reportDao.getThisYearReport(this.orgaCode);
		}
		// A null result or fewer than three pages leaves the pages unfilled, since the casts below
		// need items 0 to 2.
		if(this.report != null && this.reportAdapter != null && this.reportAdapter.getCount() >= 3){
			//验证填写单位
			VerifyFragment verify = (VerifyFragment)this.reportAdapter.getItem(0);
			verify.fillReport(report);
			//加载附件
			AttachFragment attach = (AttachFragment)this.reportAdapter.getItem(1);
			// Uses the loaded report's own id, so attachments load the same way whichever lookup
			// found it.
			attach.loadFiles(report.getId());
			//提交报表
			SubmitFragment submit = (SubmitFragment)this.reportAdapter.getItem(2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.view_title_back_btn:
				this.finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before content is set, so it precedes setContentView.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_report);
		//1.读取传递过来的参数
		this.readIntentExtras();
		//2.将该Activity追加到容器中
		ActivityCollector.getInstance().addActivity(this);
		//3. 初始化界面
		this.initViews();
		//4.绑定事件
		this.bindClickListeners();
		//5.初始化数据
		this.initReportPages();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addActivity call made in onCreate.
		ActivityCollector.getInstance().removeActivity(this);
		this.destroyed = true;
		if(loadThread != null && loadThread.isAlive()){
			loadThread.interrupt();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, but readIntentExtras runs only from onCreate, so the fields
		// keep their earlier values.
		this.setIntent(intent);
	}
}
