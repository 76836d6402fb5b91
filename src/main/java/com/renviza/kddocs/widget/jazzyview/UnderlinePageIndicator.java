/*
 * Keeps its fade settings and paint in package-visible fields and creates one FadeRunnable bound
 * to itself, ready to post.
 */
package com.renviza.kddocs.widget.jazzyview;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

/**
 * The indicator that FadeRunnable and PostRunnable work on: with fades on, its paint loses fadeBy
 * of its alpha each frame until it is gone.
 */
public class UnderlinePageIndicator extends View {

	boolean fades = true;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 400 / 30 is 13 in integer division, so fadeBy is 255 / 13 = 19 per step.
	 */
	int fadeBy = 0xFF / (400 / 30);
	final Runnable fadeRunnable = new FadeRunnable(this);

	public UnderlinePageIndicator(Context context) {
		super(context);
	}
}
