/*
 * Draws from state that the pager callbacks update. onPageScrolled sets currentPage and pageOffset
 * for the smooth mode, onPageSelected and setCurrentItem set snapPage for snap mode, and
 * onPageScrollStateChanged records the state that onPageSelected checks. The page count is read
 * from the adapter at measure and draw time, so a pager without an adapter draws nothing and
 * measures to its padding.
 */
package com.renviza.kddocs.widget.jazzyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles, one per page, centred in the view; the filled circle follows the pager, or
 * jumps from page to page with snap on. It installs itself as the pager's (only)
 * OnPageChangeListener and forwards every event to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private boolean snap = false;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private int currentPage;
	/**
	 * The page the filled circle sits on in snap mode; it changes only when a page is selected or
	 * set, not while dragging.
	 */
	private int snapPage;
	private float pageOffset;
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 3 * density;
		pagePaint.setStyle(Paint.Style.FILL);
		// Transparent by default, so onDraw skips the fill of the page circles and only their
		// outlines show.
		pagePaint.setColor(0x00000000);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(0xFFDDDDDD);
		strokePaint.setStrokeWidth(density);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0xFFFFFFFF);
	}

	public void setRadius(float radius) {
		this.radius = radius;
		requestLayout();
		invalidate();
	}

	public void setPageColor(int color) {
		pagePaint.setColor(color);
		invalidate();
	}

	public void setFillColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	public void setStrokeColor(int color) {
		strokePaint.setColor(color);
		invalidate();
	}

	public void setStrokeWidth(float width) {
		strokePaint.setStrokeWidth(width);
		invalidate();
	}

	public void setSnap(boolean snap) {
		this.snap = snap;
		invalidate();
	}

	public void setViewPager(ViewPager pager) {
		if (viewPager == pager)
			return;
		// Clears the old pager's listener, since each pager holds only one.
		if (viewPager != null)
			viewPager.setOnPageChangeListener(null);
		viewPager = pager;
		if (pager != null) {
			pager.setOnPageChangeListener(this);
			// Starts from the pager's page so the first draw is right before any callback arrives.
			currentPage = snapPage = pager.getCurrentItem();
		}
		requestLayout();
		invalidate();
	}

	public void setViewPagerAt(ViewPager pager, int initialPosition) {
		setViewPager(pager);
		setCurrentItem(initialPosition);
	}

	public void setCurrentItem(int item) {
		if (viewPager != null)
			viewPager.setCurrentItem(item);
		currentPage = snapPage = item;
		pageOffset = 0;
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	private int getPageCount() {
		PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
		return adapter != null ? adapter.getCount() : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0)
			return;
		// Each circle is 2 * radius wide with a gap of one radius, so centres lie 3 * radius
		// apart.
		float step = radius * 3;
		float cy = getPaddingTop() + radius;
		// Centres the row, whose span from the first left edge to the last right edge is count *
		// step - radius. Example: 3 pages, radius 3, width 100, no padding: left = 3 + 50 - 12 =
		// 41, so centres fall at 41, 50 and 59 around 50.
		float left = getPaddingLeft() + radius
				+ (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f - (count * step - radius) / 2f;
		float strokeWidth = strokePaint.getStrokeWidth();
		// Shrinks the page circles by half the stroke, so the outline's outer edge ends at the
		// radius of the filled circle.
		float pageRadius = strokeWidth > 0 ? radius - strokeWidth / 2f : radius;
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			if (pagePaint.getAlpha() > 0)
				canvas.drawCircle(cx, cy, pageRadius, pagePaint);
			if (strokeWidth > 0 && strokePaint.getAlpha() > 0)
				canvas.drawCircle(cx, cy, pageRadius, strokePaint);
		}
		// In smooth mode the fill sits between pages: at page 1 with offset 0.5 it is at 1.5 *
		// step, halfway to the next circle.
		float fillX = left + (snap ? snapPage : currentPage + pageOffset) * step;
		canvas.drawCircle(fillX, cy, radius, fillPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// The same span as in onDraw, count * 2r + (count - 1) * r, plus 1 so the cast to int does
		// not cut off a pixel; with no pages the width is padding plus 1.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ Math.max(count - 1, 0) * radius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		if (pageChangeListener != null)
			pageChangeListener.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		pageOffset = positionOffset;
		invalidate();
		if (pageChangeListener != null)
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// In smooth mode, while the pager drags or settles, onPageScrolled already moves the fill,
		// so here only an idle selection is applied.
		if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
			currentPage = position;
			snapPage = position;
			pageOffset = 0;
			invalidate();
		}
		if (pageChangeListener != null)
			pageChangeListener.onPageSelected(position);
	}
}
