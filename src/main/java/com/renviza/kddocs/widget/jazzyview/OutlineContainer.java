/*
 * Keeps the outline's strength in outlineAlpha and draws it after the children in dispatchDraw.
 * start() and stop() manage one posted runnable and the running flag. The package-visible fields
 * are shared with ScrollAnimator and EaseOutCubicInterpolator.
 */
package com.renviza.kddocs.widget.jazzyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * Page wrapper that draws an outline over its child. start() shows the outline at full strength;
 * ScrollAnimator then fades it out over 500 ms and calls stop().
 */
public class OutlineContainer extends FrameLayout implements Animatable {

	/**
	 * Set on every start(), so repeated starts during a scroll restart the fade from full.
	 */
	long startTime;
	float outlineAlpha = 0f;
	final Interpolator interpolator = new EaseOutCubicInterpolator(this);
	final Runnable animationRunnable = new ScrollAnimator(this);
	private boolean running = false;
	private int outlineColor = Color.WHITE;
	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public OutlineContainer(Context context) {
		this(context, null);
	}

	public OutlineContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setOutlineColor(int color) {
		this.outlineColor = color;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (outlineAlpha <= 0f)
			return;
		outlinePaint.setColor(outlineColor);
		// Scales the colour's own alpha: an opaque colour at outlineAlpha 0.5 paints with 127.
		outlinePaint.setAlpha((int) (Color.alpha(outlineColor) * outlineAlpha));
		// Moving the rectangle in by half the stroke keeps the whole stroke inside the view.
		float inset = outlinePaint.getStrokeWidth() / 2f;
		canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, outlinePaint);
	}

	@Override
	public void start() {
		startTime = AnimationUtils.currentAnimationTimeMillis();
		outlineAlpha = 1f;
		invalidate();
		// Posts only when not already running, so the runnable is queued once however often
		// start() is called.
		if (!running) {
			running = true;
			post(animationRunnable);
		}
	}

	@Override
	public void stop() {
		running = false;
		removeCallbacks(animationRunnable);
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the pending runnable so it stops running for a detached view.
		stop();
		super.onDetachedFromWindow();
	}
}
