/*
 * Shows the user's reports in three swipeable lists, in the order pending, not passed and
 * finished, held by one ViewFlipper. A filter that covers the past year is built in initData, and
 * refresh then reloads the list on screen. Each list keeps its own rows, page number, total count,
 * last visible row and footer. loadPhase counts the rows for a state, and startPageLoad then
 * fetches one page on a QueryThread. Tab taps, flings and reaching the end of a list all go
 * through the shared loading flag, so no second load starts while one is running.
 */
package com.renviza.kddocs;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renviza.kddocs.adapter.QueryAdapter;
import com.renviza.kddocs.dialog.FilterDialog;
import com.renviza.kddocs.model.FilterInfo;
import com.renviza.kddocs.model.QueryInfo;
import com.renviza.kddocs.service.BindService;
import com.renviza.kddocs.service.AnnualReportService;
import com.renviza.kddocs.util.FooterLoadingHelper;
import com.renviza.kddocs.util.PreferencesHelper;
import com.renviza.kddocs.widget.MyListView;
import com.renviza.util.NetworkUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 状态查询Fragment
 * 
 */
public class QueryFragment extends Fragment implements View.OnClickListener,
		AbsListView.OnScrollListener, View.OnTouchListener,
		GestureDetector.OnGestureListener {

	private TextView titleView = null;
	// 待处理
	private TextView tabPending = null;
	// 不通过
	private TextView tabNotThrough = null;
	// 已完成
	private TextView tabFinish = null;
	// 分页标识
	private ImageView indicatorPending = null;
	private ImageView indicatorNotThrough = null;
	private ImageView indicatorFinish = null;
	/**
	 * Child index 0 holds the pending list, 1 the not-passed list and 2 the finished list, the
	 * same numbering that highlightTab uses.
	 */
	ViewFlipper viewFlipper = null;

	private GestureDetector gestureDetector = null;

	MyListView pendingList = null;
	MyListView notThroughList = null;
	MyListView finishList = null;
	QueryAdapter pendingAdapter = null;
	QueryAdapter notThroughAdapter = null;
	QueryAdapter finishAdapter = null;

	// 待处理
	List<QueryInfo> pendingItems = null;

	// 不通过
	List<QueryInfo> notThroughItems = null;

	// 已完成
	List<QueryInfo> finishItems = null;

	/**
	 * Page numbers count from 1. refresh sets all three back to 1, and onScrollStateChanged raises
	 * one of them before asking for the next page.
	 */
	int pendingPage = 1;
	int notThroughPage = 1;
	int finishPage = 1;

	/**
	 * Last visible position per list, computed in onScroll as first + visible - 1 and compared
	 * with the row count in onScrollStateChanged.
	 */
	private int pendingLastVisible = 0;
	private int notThroughLastVisible = 0;
	private int finishLastVisible = 0;
	/**
	 * Row counts for the current filter, taken from countReportsByFilter in loadPhase. A list is
	 * complete when its adapter count equals this total.
	 */
	long pendingTotal = 0;
	long notThroughTotal = 0;
	long finishTotal = 0;

	String sessionToken = null;
	String phone = null;
	FilterInfo filter = null;
	/**
	 * Volatile, so a write on the UI thread in onDestroy is seen by the loader threads, which are
	 * given this fragment.
	 */
	volatile boolean destroyed = false;
	/**
	 * Set to true in refresh before RecordLoadThread starts. While it is true, tab taps, flings,
	 * the filter button and paging are all ignored.
	 */
	boolean loading = false;
	/**
	 * The loading footer now attached to each list. It is kept so that it can be removed before a
	 * new one is added, or once every row has loaded.
	 */
	LinearLayout footerPending;
	LinearLayout footerNotThrough;
	LinearLayout footerFinish;

	Handler handler = new QueryHandler(this);
	/**
	 * Only the most recently started loader is kept here, so onDestroy can interrupt that one
	 * alone.
	 */
	Thread loadThread;
	AnnualReportService queryManager;
	private BindService sessionManager;

	/**
	 * Registered in onCreate and unregistered in onDestroy for the filter-refresh broadcast.
	 */
	BroadcastReceiver refreshReceiver = new DefaultFilterReceiver(this);

	private ImageButton backButton;
	private ImageButton moreButton;
	private Button filterButton;

	/**
	 * Ends the pull-to-refresh state on the list that is shown, then reloads that list's state. A
	 * null child counts as the pending list.
	 */
	void loadForView(long lastUpdateTime, View childView) {
		if (childView != null) {
			switch (childView.getId()) {
			case R.id.queryListPending:
				pendingList.completeRefresh(lastUpdateTime);
				loadPhase(QueryState.Pending);
				break;
			case R.id.queryListNotThrough:
				notThroughList.completeRefresh(lastUpdateTime);
				loadPhase(QueryState.NotThrough);
				break;
			case R.id.queryListFinish:
				finishList.completeRefresh(lastUpdateTime);
				loadPhase(QueryState.FinishBefore);
				break;
			}
		} else {
			pendingList.completeRefresh(lastUpdateTime);
			loadPhase(QueryState.Pending);
		}
	}

	private void bindViews(View layout) {
		backButton = (ImageButton) layout.findViewById(R.id.appTitleLeftImgBtn);
		moreButton = (ImageButton) layout
				.findViewById(R.id.appTitleRightMoreImgBtn);
		filterButton = (Button) layout.findViewById(R.id.appTitleRightTxtBtn);
		titleView = (TextView) layout.findViewById(R.id.appTitleCenterTxtV);

		this.tabPending = (TextView) layout
				.findViewById(R.id.queryTabTxtPending);
		this.tabNotThrough = (TextView) layout
				.findViewById(R.id.queryTabTxtNotThrough);
		this.tabFinish = (TextView) layout.findViewById(R.id.queryTabTxtFinish);
		indicatorPending = (ImageView) layout
				.findViewById(R.id.queryTabIndicatorPending);
		indicatorNotThrough = (ImageView) layout
				.findViewById(R.id.queryTabIndicatorNotThrough);
		indicatorFinish = (ImageView) layout
				.findViewById(R.id.queryTabIndicatorFinish);
		this.viewFlipper = (ViewFlipper) layout
				.findViewById(R.id.queryViewFlipper);

		this.pendingList = (MyListView) layout.findViewById(R.id.queryListPending);
		this.notThroughList = (MyListView) layout.findViewById(R.id.queryListNotThrough);
		this.finishList = (MyListView) layout.findViewById(R.id.queryListFinish);

		this.sessionManager = new BindService(this.getActivity());
		this.queryManager = new AnnualReportService(this.getActivity());
	}

	/**
	 * Drops the rows already loaded for the state, fetches its total on the calling thread, and
	 * then starts the page load. The page counter is left as it is, so the caller decides which
	 * page is fetched.
	 */
	private void loadPhase(QueryState phase) {
		switch (phase) {
		case Pending:
			// The adapter is notified before the list is set to null, so the view never shows rows
			// that are no longer held.
			if (pendingItems != null) {
				pendingItems.clear();
				pendingAdapter.notifyDataSetChanged();
				pendingItems = null;
			}

			pendingTotal = queryManager.countReportsByFilter(sessionToken,
					filter, phase.getCode());
			break;
		case NotThrough:
			if (notThroughItems != null) {
				notThroughItems.clear();
				notThroughAdapter.notifyDataSetChanged();
				notThroughItems = null;
			}
			notThroughTotal = queryManager.countReportsByFilter(sessionToken,
					filter, phase.getCode());
			break;
		case FinishBefore:
			if (finishItems != null) {
				finishItems.clear();
				finishAdapter.notifyDataSetChanged();
				finishItems = null;
			}
			finishTotal = queryManager.countReportsByFilter(sessionToken,
					filter, phase.getCode());
			break;
		default:
			break;
		}

		// Runs for every state, so the default case also starts a load, with page 0.
		startPageLoad(phase);
	}

	/**
	 * Moves to the tapped tab and returns true. It returns false when the tapped tab is already
	 * shown, and true with no move when there is no current child. For example, on the pending
	 * list a tap on the finished tab calls showTab(notThrough, true), which shows child 2.
	 */
	private boolean shouldInterceptTab(int tabId) {
		View child = viewFlipper.getCurrentView();
		boolean cont = true;
		if (child != null) {
			switch (child.getId()) {
			case R.id.queryListPending:
				if (tabId == R.id.queryTabTxtFinish) {
					showTab(R.id.queryListNotThrough, true);
				} else if (tabId == R.id.queryTabTxtNotThrough) {
					showTab(R.id.queryListPending, true);
				} else {
					cont = false;
				}
				break;
			case R.id.queryListNotThrough:
				if (tabId == R.id.queryTabTxtFinish) {
					showTab(R.id.queryListNotThrough, true);
				} else if (tabId == R.id.queryTabTxtPending) {
					showTab(R.id.queryListNotThrough, false);
				} else {
					cont = false;
				}
				break;
			case R.id.queryListFinish:
				if (tabId == R.id.queryTabTxtNotThrough) {
					showTab(R.id.queryListFinish, false);
				} else if (tabId == R.id.queryTabTxtPending) {
					showTab(R.id.queryListNotThrough, false);
				} else {
					cont = false;
				}
				break;
			default:
				break;
			}
		}
		return cont;
		
	}

	/**
	 * The tabId is the list to move from, not the target. With previous true it moves one list
	 * forward, and with false one list back. It returns false at either end, where the flipper is
	 * only stopped.
	 */
	private boolean showTab(int tabId, boolean previous) {

		boolean result = true;

		switch (tabId) {
		case R.id.queryListPending:
			if (previous) {
				highlightTab(1);
				viewFlipper.setDisplayedChild(1);
				viewFlipper.requestFocus(View.FOCUS_RIGHT);
			} else {
				viewFlipper.stopFlipping();
				result = false;
			}
			break;
		case R.id.queryListNotThrough:
			if (previous) {
				highlightTab(2);
				viewFlipper.setDisplayedChild(2);
				viewFlipper.requestFocus(View.FOCUS_RIGHT);
			} else {
				highlightTab(0);
				// The backward animations are set only for this move and then set back to the
				// forward ones, so later moves slide the default way.
				viewFlipper.setInAnimation(getActivity(), R.anim.loginpage_in_bck);
				viewFlipper.setOutAnimation(getActivity(), R.anim.loginpage_out_bck);
				viewFlipper.setDisplayedChild(0);
				viewFlipper.requestFocus(View.FOCUS_LEFT);
				viewFlipper.setInAnimation(getActivity(), R.anim.loginpage_in);
				viewFlipper.setOutAnimation(getActivity(), R.anim.loginpage_out);
			}
			break;
		case R.id.queryListFinish:
			if (previous) {
				viewFlipper.stopFlipping();
				result = false;
			} else {
				highlightTab(1);
				viewFlipper.setInAnimation(getActivity(), R.anim.loginpage_in_bck);
				viewFlipper.setOutAnimation(getActivity(), R.anim.loginpage_out_bck);
				viewFlipper.setDisplayedChild(1);
				viewFlipper.requestFocus(View.FOCUS_LEFT);
				viewFlipper.setInAnimation(getActivity(), R.anim.loginpage_in);
				viewFlipper.setOutAnimation(getActivity(), R.anim.loginpage_out);
			}
			break;
		default:
			highlightTab(0);
			viewFlipper.setDisplayedChild(0);
			viewFlipper.requestFocus(View.FOCUS_RIGHT);
			break;
		}

		return result;
	}

	/**
	 * Handles a fling. It refuses while loading, and when resolveDirection returns -1 (already at
	 * the first or last list), it stops the flipper and returns false.
	 */
	private boolean handleSwipe(boolean previous) {
		if (loading) {
			viewFlipper.stopFlipping();
			return false;
		}

		View child = viewFlipper.getCurrentView();
		// resolveDirection is called first because it may start loading the target list's data
		// before the view moves.
		int direction = this.resolveDirection(child.getId(), previous);
		if (direction == -1) {
			viewFlipper.stopFlipping();
			return false;
		}

		return showTab(child.getId(), previous);
	}

	/**
	 * Returns -1 when the current list cannot move in that direction. Any other value only means
	 * that the move is allowed. It also loads the neighbour list if that adapter is empty. For the
	 * pending and finished lists this is always the not-passed list, whether or not the move is
	 * allowed.
	 */
	private int resolveDirection(int tabId, boolean previous) {
		int direction = -1; // 目标页索引，-1表示不能切换
		switch (tabId) {
		case R.id.queryListPending:
			if (previous) {
				direction = +1;
			} else {
				direction = -1;
			}
			// 加载数据到adapter
			if (notThroughAdapter != null && notThroughAdapter.getCount() <= 0) {
				loadPhase(QueryState.NotThrough);
			}
			break;
		case R.id.queryListNotThrough:
			if (previous) {
				direction = 2;
				// 加载数据到adapter
				if (finishAdapter != null && finishAdapter.getCount() <= 0) {
					loadPhase(QueryState.FinishBefore);
				}
			} else {
				direction = 0;
				if (pendingAdapter != null && pendingAdapter.getCount() <= 0) {
					loadPhase(QueryState.Pending);
				}
			}
			break;
		case R.id.queryListFinish:
			if (previous) {
				direction = -1;
			} else {
				direction = +1;
			}
			// 加载数据到adapter
			if (notThroughAdapter != null && notThroughAdapter.getCount() <= 0) {
				loadPhase(QueryState.NotThrough);
			}
			break;
		default:
			break;
		}
		return direction;
	}

	private void bindListeners() {
		filterButton.setOnClickListener(this);
		this.tabPending.setOnClickListener(this);
		this.tabNotThrough.setOnClickListener(this);
		this.tabFinish.setOnClickListener(this);

		// The flipper and all three lists pass their touches to this detector, so a fling that
		// starts on a list row still switches tabs.
		gestureDetector = new GestureDetector(this);
		viewFlipper.setOnTouchListener(this);
		pendingList.setOnTouchListener(this);
		notThroughList.setOnTouchListener(this);
		finishList.setOnTouchListener(this);

		// Makes the flipper long-clickable so that it receives the whole gesture sequence, not
		// just the first touch.
		viewFlipper.setLongClickable(true);

		pendingList.setOnScrollListener(this);
		pendingList.setonRefreshListener(new RetryReloadListener(this));
		pendingList.setOnItemClickListener(new ReportItemClickListener(this));

		notThroughList.setOnScrollListener(this);
		notThroughList.setonRefreshListener(new RetryReloadListener(this));
		notThroughList.setOnItemClickListener(new ReportItemClickListener(this));

		finishList.setOnScrollListener(this);
		finishList.setonRefreshListener(new RetryReloadListener(this));
		finishList.setOnItemClickListener(new ReportItemClickListener(this));
	}

	/**
	 * The index must be 0, 1 or 2, matching the flipper children. Any other value leaves the tabs
	 * unchanged.
	 */
	private void highlightTab(int tab) {
		switch (tab) {
		case 0:
			tabPending.setSelected(true);
			tabNotThrough.setSelected(false);
			tabFinish.setSelected(false);
			indicatorPending.setVisibility(View.VISIBLE);
			indicatorNotThrough.setVisibility(View.INVISIBLE);
			indicatorFinish.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tabPending.setSelected(false);
			tabNotThrough.setSelected(true);
			tabFinish.setSelected(false);
			indicatorPending.setVisibility(View.INVISIBLE);
			indicatorNotThrough.setVisibility(View.VISIBLE);
			indicatorFinish.setVisibility(View.INVISIBLE);
			break;
		case 2:
			tabPending.setSelected(false);
			tabNotThrough.setSelected(false);
			tabFinish.setSelected(true);
			indicatorPending.setVisibility(View.INVISIBLE);
			indicatorNotThrough.setVisibility(View.INVISIBLE);
			indicatorFinish.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Starts loading the current page of a state on a new QueryThread. The thread is stored in
	 * loadThread, replacing any earlier one.
	 */
	private void startPageLoad(QueryState state) {
		int page = 0;
		switch (state) {
		case Pending:
			// A footer is added only when rows are already shown, which means a next-page load.
			// The old footer is removed first, so a list never has two.
			if (pendingAdapter != null && pendingAdapter.getCount() > 0) {
				if (footerPending != null) {
					pendingList.removeFooterView(footerPending);
				}
				footerPending = FooterLoadingHelper
						.addLoadingFooter(getActivity(),pendingList);
	}

			page = pendingPage;
			break;
		case NotThrough:
			if (notThroughAdapter != null && notThroughAdapter.getCount() > 0) {
				if (footerNotThrough != null) {
					notThroughList.removeFooterView(footerNotThrough);
				}
				footerNotThrough = FooterLoadingHelper
						.addLoadingFooter(getActivity(),notThroughList);
			}

			page = notThroughPage;
			break;
		case FinishBefore:
			if (finishAdapter != null && finishAdapter.getCount() > 0) {
				if (footerFinish != null) {
					finishList.removeFooterView(footerFinish);
				}
				footerFinish = FooterLoadingHelper.addLoadingFooter(getActivity(),finishList);
			}

			page = finishPage;
			break;
		default:
			break;
		}

		loadThread = new QueryThread(this, page, state);
		loadThread.start();

	}

	/**
	 * Sets up the title bar, builds the default filter and attaches the adapters. It then shows
	 * the first tab and calls refresh, which needs the adapters and the phone number set here.
	 */
	private void initData() {
		this.backButton.setVisibility(View.GONE);
		this.titleView.setText(R.string.queryUI_title);
		this.moreButton.setVisibility(View.GONE);
		this.filterButton.setVisibility(View.VISIBLE);
		this.filterButton.setText(R.string.common_filter);
		this.filterButton.setBackgroundResource(R.drawable.btn_filter);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
		// to its minimum size.
		Drawable filterIcon = this.getResources().getDrawable(
				R.drawable.filter_icon);
		filterIcon.setBounds(0, 0, filterIcon.getMinimumWidth(),
				filterIcon.getMinimumHeight());
		this.filterButton.setCompoundDrawables(null, null, filterIcon, null);
		this.filterButton.setCompoundDrawablePadding(5); // 设置图片和text之间的间距

		// 取得当前账户
		PreferencesHelper phHelper = new PreferencesHelper(getActivity(),
				"login");
		// The stored phone number, or an empty string when none is saved. refresh looks up the
		// session token with it.
		phone = phHelper.getString("com.renviza.kddocs.phone", "");

		viewFlipper.setAnimateFirstView(false);

		filter = new FilterInfo();
		// The start time is one year back at midnight. If now is 15:30 on some day, the start is
		// 00:00:00.000 on the same day one year earlier.
		Calendar calStartTime = Calendar.getInstance();
		calStartTime.set(Calendar.YEAR, calStartTime.get(Calendar.YEAR) - 1);
		calStartTime.set(Calendar.HOUR_OF_DAY, 0);
		calStartTime.set(Calendar.MINUTE, 0);
		calStartTime.set(Calendar.SECOND, 0);
		calStartTime.set(Calendar.MILLISECOND, 0);
		filter.setStartTime(calStartTime.getTimeInMillis());

		// The end time is 60 seconds past now, so reports created right now still fall inside the
		// range.
		filter.setEndTime(new Date().getTime() + 60 * 1000L);

		// 1年内有效
		filter.setIsYearlyChecked(true);
		// 进度改变
		filter.setIsChangeChecked(true);
		// 换货提醒
		filter.setIsExchangeChecked(true);

		// Each list has its own adapter. These must exist before refresh, because the load code
		// reads their counts.
		pendingAdapter = new QueryAdapter(getActivity());
		pendingList.setAdapter(pendingAdapter);

		notThroughAdapter = new QueryAdapter(getActivity());
		notThroughList.setAdapter(notThroughAdapter);

		finishAdapter = new QueryAdapter(getActivity());
		finishList.setAdapter(finishAdapter);
		
		this.showFirstTab();
		this.refresh();
	}

	/**
	 * Selects the pending tab and shows child 0 without animation, since
	 * setAnimateFirstView(false) was set in initData.
	 */
	private void showFirstTab() {
		highlightTab(0);
		viewFlipper.setDisplayedChild(0);
		viewFlipper.requestFocus(View.FOCUS_RIGHT);
	}

	/**
	 * Resets every tab to page 1 and clears all rows, then reloads only the shown tab. Without a
	 * session token, or without a network, it loads directly. Otherwise it shows the list's
	 * refreshing state, sets loading and hands the last update time to RecordLoadThread.
	 */
	final void refresh() {
		// 获得登录码
		sessionToken = sessionManager.getBoundOrga(phone);
		// 获取记录条数
		long lastUpdateTime = queryManager.getLastUpdateTime(sessionToken);
		// 确定当前页
		View child = viewFlipper.getCurrentView();

		// Every list starts again from page 1, even though only the shown list is reloaded below.
		// The others are loaded when reached by a tab tap or a swipe, because their adapters are
		// then empty.
		pendingPage = 1;
		notThroughPage = 1;
		finishPage = 1;
		if (pendingItems != null) {
			pendingItems.clear();
			pendingAdapter.notifyDataSetChanged();
			pendingItems = null;
		}

		if (notThroughItems != null) {
			notThroughItems.clear();
			notThroughAdapter.notifyDataSetChanged();
			notThroughItems = null;
		}

		if (finishItems != null) {
			finishItems.clear();
			finishAdapter.notifyDataSetChanged();
			finishItems = null;
		}

		// 如果登录码为空，即当前没有登录，直接按当前页加载
		if (TextUtils.isEmpty(sessionToken)) {
			this.loadForView(lastUpdateTime, child);
		}
		// 检测网络是否可用，如果不可用，直接按当前页加载
		else if (NetworkUtil.isNetworkAvailable(this.getActivity(), true)) {

			if (child != null) {
				switch (child.getId()) {
				case R.id.queryListPending:
					pendingList.showRefreshing(lastUpdateTime);
					break;
				case R.id.queryListNotThrough:
					notThroughList.showRefreshing(lastUpdateTime);
					break;
				case R.id.queryListFinish:
					finishList.showRefreshing(lastUpdateTime);
					break;
				}
			} else {
				pendingList.showRefreshing(lastUpdateTime);
			}
			// Set just before the thread starts, so no tab or scroll action can start a second
			// load while records are being fetched.
			loading = true;
			loadThread = new RecordLoadThread(this, lastUpdateTime);
			loadThread.start();
		} else {
			this.loadForView(lastUpdateTime, child);
		}

	}

	/**
	 * The dialog works on the current filter object, and the chosen values come back through
	 * FilterSelectListener.
	 */
	private void showFilterDialog() {
		FilterDialog dialog = new FilterDialog(getActivity(), filter);
		dialog.setPickerHeight(getActivity().getWindowManager().getDefaultDisplay()
				.getHeight());
		// 设置输出参数的监听器对象
		dialog.setResultListener(new FilterSelectListener(this));
		dialog.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The views were found in onCreateView, which runs before this callback, so listeners can
		// be attached here.
		bindListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 待处理
		case R.id.queryTabTxtPending:

			// 切换到对应页，若该页没有数据则加载
			if (!loading) {
				if (this.shouldInterceptTab(R.id.queryTabTxtPending)) {
					if (pendingAdapter != null && pendingAdapter.getCount() <= 0) {
						loadPhase(QueryState.Pending);
					}
				}
			}
			break;
		// 不通过
		case R.id.queryTabTxtNotThrough:
			
			if (!loading) {
				if (this.shouldInterceptTab(R.id.queryTabTxtNotThrough)) {
					if (notThroughAdapter != null
							&& notThroughAdapter.getCount() <= 0) {
						loadPhase(QueryState.NotThrough);
					}
				}
			}
			break;
		// 已完成
		case R.id.queryTabTxtFinish:
			
			if (!loading) {
				if (this.shouldInterceptTab(R.id.queryTabTxtFinish)) {
					if (finishAdapter != null && finishAdapter.getCount() <= 0) {
						loadPhase(QueryState.FinishBefore);
					}
				}
			}
			break;
		case R.id.appTitleRightTxtBtn:
			if (!loading) {
				// 显示筛选框
				showFilterDialog();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 注册筛选条件改变广播receiver
		IntentFilter filter = new IntentFilter("com.renviza.kddocs.broadcast.filter.refresh.querypage");
		// This registration and the unregister call in onDestroy must stay paired, or the receiver
		// stays registered after the fragment is gone.
		LocalBroadcastManager.getInstance(this.getActivity())
				.registerReceiver(refreshReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 撑大视图
		View layout = inflater.inflate(R.layout.activity_main_query, null,
				false);
		// 绑定控件
		bindViews(layout);
		
		return layout;
	}

	@Override
	public void onDestroy() {

		// 解注册筛选条件改变广播receiver
		LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(
				refreshReceiver);

		super.onDestroy();
		
		// Set before the loader is interrupted, so a thread that stops early can see that the
		// fragment is gone.
		destroyed = true;
		// 如果线程还未结束，则终止
		if (loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt();
		}

		if (pendingItems != null) {
			pendingItems.clear();
			pendingItems = null;
		}

		if (notThroughItems != null) {
			notThroughItems.clear();
			notThroughItems = null;
		}

		if (finishItems != null) {
			finishItems.clear();
			finishItems = null;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 != null && e2 != null) {
			// A fling counts only if the horizontal travel is over 150 px and the x speed is over
			// 200. A finger moving right to left counts as a forward swipe (previous = true).
			if ((e1.getX() - e2.getX()) > 150 && Math.abs(velocityX) > 200) {
				// Fling left
				handleSwipe(true);
			} else if ((e2.getX() - e1.getX()) > 150 && Math.abs(velocityX) > 200) {
				// Fling right
				handleSwipe(false);
			}
		}
		// Always returns false, so the touch is not consumed and the lists keep scrolling
		// normally.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Chooses which list's state to update from the child on screen, not from the view
		// argument.
		View child = viewFlipper.getCurrentView();
		
		if (child != null) {
			switch (child.getId()) {
			case R.id.queryListPending:
				if (pendingList != null) {
					pendingList.setFirstVisiableItem(firstVisibleItem);
				}

				// For example, with 10 rows visible starting at position 11, the last visible
				// position is 20.
				pendingLastVisible = firstVisibleItem + visibleItemCount - 1;
				break;
			case R.id.queryListNotThrough:
				if (notThroughList != null) {
					notThroughList.setFirstVisiableItem(firstVisibleItem);
				}

				notThroughLastVisible = firstVisibleItem + visibleItemCount - 1;
				break;
			case R.id.queryListFinish:
				if (finishList != null) {
					finishList.setFirstVisiableItem(firstVisibleItem);
				}

				finishLastVisible = firstVisibleItem + visibleItemCount - 1;
				break;
			}
		} else {
			if (pendingList != null) {
				pendingList.setFirstVisiableItem(firstVisibleItem);
			}

			pendingLastVisible = firstVisibleItem + visibleItemCount - 1;
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		View child = viewFlipper.getCurrentView();
		int lastVisibleIndex = -1;
		int lastPage = 1;
		long adapterCount = 0;
		long total = 0;
		if (child != null) {
			switch (child.getId()) {
			case R.id.queryListPending:
				adapterCount = pendingAdapter == null ? 0 : pendingAdapter.getCount();
				lastVisibleIndex = pendingLastVisible;
				total = pendingTotal;
				lastPage = pendingPage;
				// Reaches the end of the list when the last visible position equals the adapter
				// count, the scroll is idle and nothing is loading.
				if (pendingAdapter != null && lastVisibleIndex == adapterCount
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& !loading) {
					// When every row of the total has loaded, only the footer is removed and no
					// request is made.
					if (pendingAdapter.getCount() == pendingTotal) {
						if (pendingList != null && footerPending != null) {
							pendingList.removeFooterView(footerPending);
						}
					} else if (total > lastPage * 20) {
						// 下一页切换页码
						pendingPage++;
						// A next page is requested only while the total is greater than page × 20.
						// With 45 in total on page 2, 45 > 40, so page 3 loads. With exactly 40,
						// none does.
						startPageLoad(QueryState.Pending);
					}
				}
			
				break;
			case R.id.queryListNotThrough:
				adapterCount = notThroughAdapter == null ? 0 : notThroughAdapter.getCount();
				lastVisibleIndex = notThroughLastVisible;
				total = notThroughTotal;
				lastPage = notThroughPage;
				if (notThroughAdapter != null
						&& lastVisibleIndex == adapterCount
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& !loading) {
					if (notThroughAdapter.getCount() == notThroughTotal) {
						if (notThroughList != null && footerNotThrough != null) {
							notThroughList.removeFooterView(footerNotThrough);
						}
					} else if (total > lastPage * 20) {

						// 下一页切换页码
						notThroughPage++;

						startPageLoad(QueryState.NotThrough);
					}
				}

				break;
			case R.id.queryListFinish:
				adapterCount = finishAdapter == null ? 0 : finishAdapter.getCount();
				lastVisibleIndex = finishLastVisible;
				total = finishTotal;
				lastPage = finishPage;
				if (finishAdapter != null
						&& lastVisibleIndex == adapterCount
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& !loading) {
					if (finishAdapter.getCount() == finishTotal) {
						if (finishList != null && footerFinish != null) {
							finishList.removeFooterView(footerFinish);
						}
					} else if (total > lastPage * 20) {
						// 下一页切换页码
						finishPage++;
						startPageLoad(QueryState.FinishBefore);
					}
				}

				break;
			}
		} else {
			// With no current child, the pending list is treated as the one shown, as in
			// loadForView and onScroll.
			adapterCount = pendingAdapter == null ? 0 : pendingAdapter.getCount();
			lastVisibleIndex = pendingLastVisible;
			total = pendingTotal;
			lastPage = pendingPage;
			// 如果最后一行可见，并且滚动条停止滚动，并且不是正在加载，则加载下一页
			if (pendingAdapter != null && lastVisibleIndex == adapterCount
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& !loading) {
				// 当前待处理界面的total
				// 如果已经加载的数目等于总数目，移除footer
				if (pendingAdapter.getCount() == pendingTotal) {
					if (pendingList != null && footerPending != null) {
						pendingList.removeFooterView(footerPending);
					}
				} else if (total > lastPage * 20) {

					// 下一页切换页码
					pendingPage++;
					
					// 重新请求下一页数据
					startPageLoad(QueryState.Pending);
				}
			}
		}

	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returns the detector's result, so a touch is consumed only when the detector handled it.
		return gestureDetector.onTouchEvent(event);
	}
}
