/*
 * Maps animation progress onto an ease-out cubic curve, so motion starts fast and slows near the
 * end.
 */
package com.renviza.kddocs.widget.jazzyview;

import android.view.animation.Interpolator;

class EaseOutCubicInterpolator implements Interpolator
{
	final OutlineContainer container;

	EaseOutCubicInterpolator(OutlineContainer container)
	{
		this.container = container;
	}

	@Override
	public float getInterpolation(float input)
	{
		// Shifting input into [-1, 0] and cubing gives (x-1)^3+1, so 0 maps to 0 and 1 to 1; for
		// example, 0.5 gives t=-0.5 and a result of 0.875.
		float t = input - 1.0f;
		return t * (t * t) + 1.0f;
	}
}
