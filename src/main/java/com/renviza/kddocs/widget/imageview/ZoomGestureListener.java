/*
 * Translates detector callbacks into PhotoView calls and keeps no state beyond the view, so every
 * decision reads the view's current scale.
 */
package com.renviza.kddocs.widget.imageview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * PhotoView's gestures: pinch zooms, double tap toggles, drag pans, single tap clicks.
 */
class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener
		implements ScaleGestureDetector.OnScaleGestureListener {

	final PhotoView view;

	ZoomGestureListener(PhotoView view) {
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Confirmed single taps arrive only after the double-tap timeout, so the first tap of a
		// double tap never clicks.
		return view.performClick();
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (view.getScale() > 1f)
			view.resetZoom();
		else
			view.zoomTo(PhotoView.DOUBLE_TAP_SCALE, e.getX(), e.getY());
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (view.getScale() <= 1f)
			return false;
		// distanceX is the previous position minus the current one, so subtracting it moves the
		// view with the finger; panTo then clamps the result.
		view.panTo(view.getTranslationX() - distanceX, view.getTranslationY() - distanceY);
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// The factor is relative to the previous scale event, so multiplying accumulates the
		// pinch; zoomTo clamps the product to 1..3.
		view.zoomTo(view.getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
