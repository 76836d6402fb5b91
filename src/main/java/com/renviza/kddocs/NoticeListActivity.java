/*
 * Shows the user's notices as a paged list, treating 20 items as one page, loaded either online or
 * from the local database. loadData picks the mode. With a network it shows a loading dialog and
 * starts a NoticeCountThread. Without one it takes totalCount from noticeDao.countByType(-1) and
 * starts a NoticeLocalLoadThread. onScrollStateChanged handles paging: when scrolling stops on the
 * last item and totalCount exceeds page*20, page grows and the next page loads in the current
 * mode. Each worker thread is built with this activity.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renviza.kddocs.adapter.NoticeListAdapter;
import com.renviza.kddocs.model.NoticeListInfo;
import com.renviza.kddocs.service.NoticeService;
import com.renviza.kddocs.util.LoadingDialog;
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.util.KDBaseActivity;
import com.renviza.util.NetworkUtil;
import com.renviza.util.ToastUtil;

import java.util.List;

public class NoticeListActivity extends KDBaseActivity implements
		OnScrollListener {
	// -------------界面控件------------------
	private ImageButton backButton = null;
	private TextView titleView = null;
	ListView listView = null;
	NoticeListAdapter listAdapter = null;
	List<NoticeListInfo> noticeList = null;

	// ----------------离线模式标志----------------------
	private boolean offlineMode = false;

	// ------------------与业务逻辑相关的变量------------------
	long totalCount = 0;
	int page = 1;
	String userId = null;
	String phone = null; // 手机号码
	private int lastVisibleIndex = 0;
	View footerView = null; // 页脚

	// 用于数据加载
	Thread loadThread;
	/**
	 * volatile so that the write in onDestroy is visible to any other thread that reads it.
	 */
	volatile boolean destroyed = false;
	boolean loading = false;

	// 操作数据库
	NoticeService noticeDao;

	// 处理信息类
	Handler handler = new NoticeListHandler(NoticeListActivity.this);

	/**------------------------------------初始化操作----------------------------------------**/
	private void readUserId() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("USER_ID")) {
			}
		}
	}

	private void initList() {
		String title = getString(R.string.my_notice);
		titleView.setText(title);

		PreferencesHelper loginHelper = new PreferencesHelper(this,
				"login");
		phone = loginHelper.getString("com.renviza.kddocs.phone", "");

		// Adding the footer before setAdapter makes ListView wrap the adapter for footers, which
		// older platforms require before footers can be added later. The footer is removed again
		// right after, so the empty list shows no spinner.
		if (listView != null && listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}

		listAdapter = new NoticeListAdapter(NoticeListActivity.this);
		listView.setAdapter(listAdapter);
		listView.setOnScrollListener(this);

		if (listView != null && listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footerView);
		}

		// Drops any earlier list after clearing it and notifying the adapter, so loading starts
		// from a null list.
		if (noticeList != null) {
			noticeList.clear();
			listAdapter.notifyDataSetChanged();
			noticeList = null;
		}

		loadData(); // 加载数据
	}

	/**
	 * 上来就加载数据，优先检测网络是否已经连通
	 */
	private void loadData() {
		if (NetworkUtil.isNetworkAvailable(NoticeListActivity.this, true)) {
			LoadingDialog.showDialog(NoticeListActivity.this);
			loading = true;
			offlineMode = false;
			loadThread = new NoticeCountThread(NoticeListActivity.this);
			loadThread.start();
		} else { // 离线模式
			// In offline mode, countByType(-1) supplies the total that paging compares against.
			totalCount = noticeDao.countByType(-1);
			offlineMode = true;
			loadNextPageOffline();
		}
	}

	// 在线翻页
	final void loadNextPageOnline() {
		if (NetworkUtil.isNetworkAvailable(NoticeListActivity.this, true)) {
			// 显示加载中标志
			if (listAdapter != null && listAdapter.getNotices() != null
					&& listAdapter.getNotices().size() > 0) {
				// Removing and then re-adding keeps at most one footer attached. The spinner
				// appears only when the list already has items.
				if (footerView != null && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				listView.addFooterView(footerView);
			}

			// 加载信息
			LoadingDialog.showDialog(NoticeListActivity.this);
			loading = true;
			loadThread = new NoticeLoadThread(NoticeListActivity.this);
			loadThread.start();
		}
	}

	// 离线翻页
	private void loadNextPageOffline() {
		// 显示加载中标志
		if (listAdapter != null && listAdapter.getNotices() != null
				&& listAdapter.getNotices().size() > 0) {
			if (footerView != null && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
			listView.addFooterView(footerView);
		}
		loadThread = new NoticeLocalLoadThread(NoticeListActivity.this);
		loadThread.start();
	}

	/**-------------------------------------重写接口方法------------------------------------------------**/
	@Override
	protected void initViews() {
		backButton = (ImageButton) super.findViewById(R.id.btn_back);
		titleView = (TextView) super.findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.list_view);

		footerView = getLayoutInflater().inflate(
				R.layout.main_footer_progressbar, null);
		
		noticeDao = new NoticeService(NoticeListActivity.this);
	}

	@Override
	protected void initData() {
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(new NoticeItemClickListener(
				NoticeListActivity.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		}
	}

	/**-----------------------------生命周期事件---------------------------**/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notice_list);
		readUserId();
		super.onCreate(savedInstanceState);
		initList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		LoadingDialog.dismissDialog();
		if (loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt();
		}

		if (noticeList != null) {
			noticeList.clear();
			noticeList = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Holds one past the last visible position. For example, first item 15 with 6 visible
		// gives 21.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;

		// 如果已经是最后一页,隐藏进度条
		if (totalItemCount == totalCount + 1 && footerView != null
				&& listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footerView);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsTotalCount = listAdapter.getCount();
		// itemsLastIndex equals the adapter count. With 20 notices loaded, lastVisibleIndex is 20
		// when position 19 is the bottom visible row.
		int itemsLastIndex = itemsTotalCount - 1 + 1;

		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == itemsLastIndex) {
			// Example with totalCount 45: on page 1, needCount 20 < 45, so page becomes 2. Page 2
			// gives 40 < 45, so page becomes 3. On page 3, needCount 60 ≥ 45, so no further load
			// starts.
			int needCount = page * 20;
			if (totalCount > needCount) {
				page++;
				if (offlineMode) { // 离线模式
					loadNextPageOffline();
				} else { // 在线模式
					loadNextPageOnline();
				}
			} else { // 已经加载完所有数据
				if (listAdapter != null && listAdapter.getNotices() != null
						&& listAdapter.getNotices().size() > 0) {
					// 列表不在最顶部时提示
					if (listView != null
							&& listView.getFirstVisiblePosition() > 0) {
						ToastUtil.show(NoticeListActivity.this, "数据加载完成",
								Toast.LENGTH_SHORT);
					}
				}
			}
		}
	}
}
