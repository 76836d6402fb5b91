/*
 * Keeps the tab selection in step with the pager. onPageSelected and setCurrentItem store
 * selectedIndex and call selectTab, which marks one child selected and scrolls it toward the
 * centre. notifyDataSetChanged rebuilds the tab views inside a single LinearLayout and reapplies
 * the selection. onMeasure works out maxTabWidth before each measure, and onLayout repeats the
 * scroll once sizes are known.
 */
package com.renviza.kddocs.widget.jazzyview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Row of tabs, one TabView per pager page, titled by the adapter's getPageTitle and, when the
 * adapter is a PageCounter, topped by its icon. It installs itself as the pager's (only)
 * OnPageChangeListener and forwards every event to the listener set with setOnPageChangeListener.
 * Call notifyDataSetChanged after the adapter's pages change.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	ViewPager viewPager;
	boolean switchPageOnClick = true;
	TabSelectListener tabSelectListener;
	int maxTabWidth = -1;

	private final LinearLayout tabLayout;
	private final View.OnClickListener tabClickListener = new TabClickListener(this);
	private ViewPager.OnPageChangeListener pageChangeListener;
	private int selectedIndex = 0;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		if (viewPager == pager)
			return;
		if (viewPager != null)
			viewPager.setOnPageChangeListener(null);
		viewPager = pager;
		if (pager != null)
			pager.setOnPageChangeListener(this);
		// Rebuilt because the new pager's adapter may have a different set of pages.
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the tabs from the pager's adapter.
	 */
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
		int count = adapter != null ? adapter.getCount() : 0;
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			int iconResId = adapter instanceof PageCounter ? ((PageCounter) adapter).getIconResId(i) : 0;
			addTab(i, title != null ? title : "", iconResId);
		}
		// Keeps the selection on an existing tab when pages were removed: going from 5 pages to 3
		// moves index 4 to 2, and no pages gives 0.
		if (selectedIndex >= count)
			selectedIndex = Math.max(count - 1, 0);
		selectTab(selectedIndex);
		requestLayout();
	}

	private void addTab(int index, CharSequence text, int iconResId) {
		TabView tab = new TabView(this, getContext());
		tab.index = index;
		tab.setFocusable(true);
		tab.setOnClickListener(tabClickListener);
		tab.setText(text);
		if (iconResId != 0)
			tab.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
		// Width 0 with weight 1 makes the tabs share the row's width evenly when the row is
		// stretched to fill.
		tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	public void setCurrentItem(int item) {
		selectedIndex = item;
		if (viewPager != null)
			viewPager.setCurrentItem(item);
		selectTab(item);
	}

	public int getCurrentItem() {
		return selectedIndex;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	/**
	 * Called when the tab of the page already shown is clicked again.
	 */
	public void setOnTabSelectedListener(TabSelectListener listener) {
		this.tabSelectListener = listener;
	}

	public void setSwitchPageOnClick(boolean switchPageOnClick) {
		this.switchPageOnClick = switchPageOnClick;
	}

	private void selectTab(int item) {
		for (int i = 0; i < tabLayout.getChildCount(); i++)
			tabLayout.getChildAt(i).setSelected(i == item);
		scrollToTab(item, true);
	}

	private void scrollToTab(int item, boolean smooth) {
		View tab = tabLayout.getChildAt(item);
		// Before layout the width is 0 and tab positions are unknown, so the scroll waits for
		// onLayout.
		if (tab == null || getWidth() == 0)
			return;
		// Aligns the tab's centre with the view's centre: a tab at left 600 and 200 wide in a
		// 400-wide view gives x = 500. The scroll view limits x to its scroll range.
		int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
		if (smooth)
			smoothScrollTo(x, 0);
		else
			scrollTo(x, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With an exact width the row is stretched to at least the view's width, so a few tabs
		// fill it instead of bunching at the left.
		setFillViewport(widthMode == MeasureSpec.EXACTLY);
		int count = tabLayout.getChildCount();
		// Example: 1000 px with five tabs gives 400 and with two tabs gives 500; one tab, or an
		// unspecified width, leaves -1.
		if (count > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST))
			maxTabWidth = count > 2 ? (int) (width * 0.4f) : width / 2;
		else
			maxTabWidth = -1;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Jumps without animation on a size change, so the selected tab is in view even when
		// selectTab's scroll was skipped before layout.
		if (changed)
			scrollToTab(selectedIndex, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null)
			pageChangeListener.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pageChangeListener != null)
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// Stored before selecting, so a later layout or rebuild returns to the same tab.
		selectedIndex = position;
		selectTab(position);
		if (pageChangeListener != null)
			pageChangeListener.onPageSelected(position);
	}
}
