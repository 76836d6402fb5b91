/*
 * Fades the container's outline over 500 ms, rerunning itself about every 16 ms until the time
 * runs out.
 */
package com.renviza.kddocs.widget.jazzyview;

import android.view.animation.AnimationUtils;

class ScrollAnimator implements Runnable {

	final OutlineContainer container;

	ScrollAnimator(OutlineContainer container)
	{
		this.container = container;
	}
	
    @Override
    public void run() {
        // Elapsed time is measured from container.startTime, so that must be set before the first
        // run.
        long t = AnimationUtils.currentAnimationTimeMillis() - container.startTime;
        // Once 500 ms have passed, alpha is forced to exactly 0 and the container is told to stop,
        // which ends the repost chain.
        if (t >= 500L)
        {
            container.outlineAlpha = 0;
            container.invalidate();
            container.stop();
        }
        else
        {
        	// The input to the interpolator falls from 1 to 0 over the window; at t=250 it is 0.5.
        	container.outlineAlpha = container.interpolator.getInterpolation(1.0f - t
                    / 500.0f);
            
            container.invalidate();
            container.postDelayed(container.animationRunnable, 16);
        }
    }
}
