/*
 * Works after the base class scrolls. onPageScrolled measures each page child's offset from the
 * current scroll and hands it to transformPage, which clears every transform property with
 * resetPage and then applies the chosen effect and the optional fade. The same pass starts the
 * outline of OutlineContainer pages. The paging switch only gates the two touch overrides, and the
 * object map is independent of the effects.
 */
package com.renviza.kddocs.widget.jazzyview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * ViewPager with page transition effects, a switch for touch paging, and a position-to-page map
 * that adapters fill in instantiateItem (setObjectForPosition) and read in destroyItem
 * (findViewFromObject).
 * The r7 ViewPager has no page transformer, so the effects are applied in onPageScrolled: each
 * page gets its offset from the centre in pages (-1 left, 0 shown, 1 right) and is transformed by
 * it. Pages that are fully off screen or settled are left untransformed.
 */
public class JazzyViewPager extends ViewPager {

	private TransitionEffect effect = TransitionEffect.Standard;
	private boolean pagingEnabled = true;
	private boolean fadeEnabled = false;
	private boolean outlineEnabled = false;
	private int outlineColor = Color.WHITE;
	/**
	 * Keyed by page position; recording a new object at a position replaces the old entry.
	 */
	private final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect != null ? effect : TransitionEffect.Standard;
		// Clears the old effect's rotations and scales from the pages already shown, since
		// transformPage does not run again until the next scroll.
		for (int i = 0; i < getChildCount(); i++)
			resetPage(getChildAt(i));
	}

	public TransitionEffect getTransitionEffect() {
		return effect;
	}

	/**
	 * With paging disabled the pager ignores touches; setCurrentItem still switches pages.
	 */
	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}

	public boolean isPagingEnabled() {
		return pagingEnabled;
	}

	public void setFadeEnabled(boolean enabled) {
		this.fadeEnabled = enabled;
	}

	/**
	 * Pages wrapped in an OutlineContainer show a fading outline while the pager scrolls.
	 */
	public void setOutlineEnabled(boolean enabled) {
		this.outlineEnabled = enabled;
	}

	public void setOutlineColor(int color) {
		this.outlineColor = color;
	}

	/**
	 * Records the page object the adapter made for a position.
	 */
	public void setObjectForPosition(Object object, int position) {
		objects.put(position, object);
	}

	/**
	 * The child that shows the object recorded for the position, or null when no object was
	 * recorded or its page is no longer a child.
	 */
	public View findViewFromObject(int position) {
		Object object = objects.get(position);
		PagerAdapter adapter = getAdapter();
		if (object == null || adapter == null)
			return null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (adapter.isViewFromObject(child, object))
				return child;
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When paging is off, this returns false without calling the base class, so the base class
		// never sees the touches and cannot start a drag.
		return pagingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return pagingEnabled && super.onTouchEvent(ev);
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		// One page step is the pager width plus the page margin; the check skips the pass before
		// layout, when this is 0.
		int pageWidth = getWidth() + getPageMargin();
		if (pageWidth <= 0)
			return;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// Decor views placed inside the pager are not pages and stay untransformed.
			if (params instanceof ViewPager.LayoutParams && ((ViewPager.LayoutParams) params).isDecor)
				continue;
			// Example: width 480, no margin or padding, scrollX 240: the page at left 480 gets 0.5
			// and the page at left 0 gets -0.5.
			float pagePosition = (child.getLeft() - getPaddingLeft() - getScrollX()) / (float) pageWidth;
			transformPage(child, pagePosition);
			// offset is 0 when the pager rests exactly on a page, so outlines start only while it
			// is between pages.
			if (outlineEnabled && offset > 0 && child instanceof OutlineContainer) {
				((OutlineContainer) child).setOutlineColor(outlineColor);
				((OutlineContainer) child).start();
			}
		}
	}

	private void resetPage(View page) {
		page.setTranslationX(0);
		page.setTranslationY(0);
		page.setRotation(0);
		page.setRotationX(0);
		page.setRotationY(0);
		page.setScaleX(1);
		page.setScaleY(1);
		page.setAlpha(1);
		page.setPivotX(page.getWidth() / 2f);
		page.setPivotY(page.getHeight() / 2f);
	}

	private void transformPage(View page, float position) {
		if (effect == TransitionEffect.Standard && !fadeEnabled)
			return;
		// Resetting first keeps one frame's values from building on the last. It also leaves pages
		// at 0 or a full page away plain.
		resetPage(page);
		float distance = Math.abs(position);
		if (distance >= 1f || distance == 0f)
			return;
		float width = page.getWidth();
		float height = page.getHeight();
		switch (effect) {
		case Tablet:
			page.setRotationY(30f * position);
			break;
		case CubeIn:
			// The right-hand page turns about its left edge and the left-hand page about its right
			// edge, so the two meet at the shared edge.
			page.setPivotX(position > 0 ? 0 : width);
			page.setRotationY(-90f * position);
			break;
		case CubeOut:
			page.setPivotX(position > 0 ? 0 : width);
			page.setRotationY(90f * position);
			break;
		case FlipVertical:
			// The translation cancels the scroll so both pages turn in place; alpha switches at
			// half-way, so only the page facing the viewer shows.
			page.setTranslationX(-width * position);
			page.setRotationX(180f * position);
			page.setAlpha(distance < 0.5f ? 1f : 0f);
			break;
		case FlipHorizontal:
			page.setTranslationX(-width * position);
			page.setRotationY(180f * position);
			page.setAlpha(distance < 0.5f ? 1f : 0f);
			break;
		case Stack:
			// Only the page on the right moves: it is held at the shown page's spot and scales
			// from near 0.75 up to 1 as position goes from 1 to 0.
			if (position > 0) {
				page.setTranslationX(-width * position);
				page.setScaleX(1f - 0.25f * position);
				page.setScaleY(1f - 0.25f * position);
			}
			break;
		case ZoomIn:
			page.setScaleX(1f - 0.5f * distance);
			page.setScaleY(1f - 0.5f * distance);
			break;
		case ZoomOut:
			page.setScaleX(1f + distance);
			page.setScaleY(1f + distance);
			page.setAlpha(1f - distance);
			break;
		case RotateUp:
			page.setPivotY(0);
			page.setRotation(-15f * position);
			break;
		case RotateDown:
			page.setPivotY(height);
			page.setRotation(15f * position);
			break;
		case Accordion:
			page.setTranslationX(-width * position);
			page.setPivotX(position < 0 ? 0 : width);
			// Example: at distance 0.25 the page keeps 75% of its width, squeezed toward its pivot
			// edge while held in place.
			page.setScaleX(1f - distance);
			break;
		default:
			break;
		}
		// The fade multiplies, so it combines with an effect's own alpha: ZoomOut at distance 0.5
		// gives 0.5 * 0.5 = 0.25.
		if (fadeEnabled)
			page.setAlpha(page.getAlpha() * (1f - distance));
	}
}
