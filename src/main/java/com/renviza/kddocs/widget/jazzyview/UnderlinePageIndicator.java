package com.renviza.kddocs.widget.jazzyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar under the shown page, one page-width wide, that follows the pager. With fades on, it
 * fades out (FadeRunnable) once the pager has been still for the fade delay. Like the other
 * indicators it installs itself as the pager's listener and forwards the events.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private static final int FADE_FRAME_MS = 30;

	boolean fades = true;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int fadeBy;
	final Runnable fadeRunnable = new FadeRunnable(this);

	private int fadeDelay = 300;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private int currentPage;
	private float positionOffset;
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;

	public UnderlinePageIndicator(Context context) {
		this(context, null);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF33B5E5);
		setFadeLength(400);
	}

	public void setFades(boolean fades) {
		this.fades = fades;
		if (fades) {
			post(fadeRunnable);
		} else {
			removeCallbacks(fadeRunnable);
			paint.setAlpha(0xFF);
			invalidate();
		}
	}

	public void setFadeDelay(int delayMillis) {
		this.fadeDelay = delayMillis;
	}

	public void setFadeLength(int lengthMillis) {
		this.fadeBy = 0xFF / Math.max(lengthMillis / FADE_FRAME_MS, 1);
	}

	public void setSelectedColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setViewPager(ViewPager pager) {
		if (viewPager == pager)
			return;
		if (viewPager != null)
			viewPager.setOnPageChangeListener(null);
		viewPager = pager;
		if (pager != null) {
			pager.setOnPageChangeListener(this);
			currentPage = pager.getCurrentItem();
		}
		invalidate();
		postDelayed(new PostRunnable(this), fadeDelay);
	}

	public void setCurrentItem(int item) {
		if (viewPager != null)
			viewPager.setCurrentItem(item);
		currentPage = item;
		positionOffset = 0;
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
		int count = adapter != null ? adapter.getCount() : 0;
		if (count == 0)
			return;
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
		float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		if (pageChangeListener != null)
			pageChangeListener.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		currentPage = position;
		positionOffset = offset;
		if (fades) {
			if (offsetPixels > 0) {
				removeCallbacks(fadeRunnable);
				paint.setAlpha(0xFF);
			} else if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
				postDelayed(fadeRunnable, fadeDelay);
			}
		}
		invalidate();
		if (pageChangeListener != null)
			pageChangeListener.onPageScrolled(position, offset, offsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			currentPage = position;
			positionOffset = 0;
			invalidate();
			if (fades) {
				removeCallbacks(fadeRunnable);
				paint.setAlpha(0xFF);
				postDelayed(fadeRunnable, fadeDelay);
			}
		}
		if (pageChangeListener != null)
			pageChangeListener.onPageSelected(position);
	}
}
