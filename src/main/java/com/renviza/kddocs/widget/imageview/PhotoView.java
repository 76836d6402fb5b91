/*
 * Turns touch gestures into a zoom factor plus an offset kept in the view's own scale and
 * translation properties. onTouchEvent maps each event into parent coordinates and feeds a scale
 * detector and a gesture detector that share one ZoomGestureListener. The listener calls back into
 * zoomTo, panTo and resetZoom, which are the only writers of the scale field and the translations.
 */
package com.renviza.kddocs.widget.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView that zooms: pinch between 1x and 3x, double tap toggles 1x/2x around the tapped
 * point, and a drag pans while zoomed. A single tap performs the view's click. Zoom works on the
 * view's own scale and translation, so the ScaleType set by the callers still places the image.
 * While zoomed, the parent (e.g. a ViewPager) is asked not to take the touches.
 */
public class PhotoView extends ImageView {

	static final float MAX_SCALE = 3f;
	static final float DOUBLE_TAP_SCALE = 2f;

	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	/**
	 * Mirrors scaleX/scaleY; 1 means not zoomed, and both panTo's limits and the touch handling
	 * read it.
	 */
	private float scale = 1f;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ZoomGestureListener listener = new ZoomGestureListener(this);
		gestureDetector = new GestureDetector(context, listener);
		gestureDetector.setOnDoubleTapListener(listener);
		scaleDetector = new ScaleGestureDetector(context, listener);
	}

	public float getScale() {
		return scale;
	}

	/**
	 * Zooms to the given scale (clamped to 1..3) keeping the point at (focusX, focusY), in the
	 * parent's coordinates relative to this view's untransformed left/top, in place.
	 */
	public void zoomTo(float newScale, float focusX, float focusY) {
		newScale = Math.max(1f, Math.min(newScale, MAX_SCALE));
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Inverts the current transform to find which unzoomed point lies under the focus. With
		// the default centre pivot, that transform places a point p at cx + (p - cx) * scale +
		// translation.
		float contentX = cx + (focusX - cx - getTranslationX()) / scale;
		float contentY = cy + (focusY - cy - getTranslationY()) / scale;
		scale = newScale;
		setScaleX(scale);
		setScaleY(scale);
		// Picks the translation that puts that point back under the focus at the new scale.
		// Example: width 200, scale 1, no translation and focus 150 give point 150; at scale 2 the
		// translation is 150 - 100 - 50 * 2 = -50, inside the limit of 100.
		panTo(focusX - cx - (contentX - cx) * scale, focusY - cy - (contentY - cy) * scale);
	}

	/**
	 * Moves the zoomed view, keeping its edges outside its own bounds.
	 */
	public void panTo(float x, float y) {
		// The limit is half the extra width, so the scaled edge never comes inside the bounds: at
		// scale 2 and width 200 the view may move 100 either way. At scale 1 the limit is 0,
		// forcing the translation back to 0.
		float maxX = (scale - 1f) * getWidth() / 2f;
		float maxY = (scale - 1f) * getHeight() / 2f;
		setTranslationX(Math.max(-maxX, Math.min(x, maxX)));
		setTranslationY(Math.max(-maxY, Math.min(y, maxY)));
	}

	public void resetZoom() {
		scale = 1f;
		setScaleX(1f);
		setScaleY(1f);
		setTranslationX(0f);
		setTranslationY(0f);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetZoom();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		resetZoom();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detectors see parent coordinates, which do not move with the zoom and pan.
		MotionEvent parentEvent = MotionEvent.obtain(event);
		// The copy is what gets transformed, because transform changes an event in place; recycle
		// then returns the copy.
		parentEvent.transform(getMatrix());
		scaleDetector.onTouchEvent(parentEvent);
		// During a pinch the gesture detector gets nothing, so the moving fingers are not also
		// taken as a scroll or taps.
		if (!scaleDetector.isInProgress())
			gestureDetector.onTouchEvent(parentEvent);
		parentEvent.recycle();
		ViewParent parent = getParent();
		// The parent may not intercept while zoomed, so a drag pans instead of turning the page.
		// The same holds during a multi-finger touch, so a pinch can start at 1x.
		if (parent != null)
			parent.requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
		// Returning true keeps this view receiving the rest of every gesture, even the ones the
		// detectors ignore.
		return true;
	}
}
