/*
 * Fades an indicator out by lowering its paint alpha step by step, reposting itself on the
 * indicator until the alpha reaches zero.
 */
package com.renviza.kddocs.widget.jazzyview;

class FadeRunnable implements Runnable {

	final UnderlinePageIndicator indicator;
	
    FadeRunnable(UnderlinePageIndicator indicator)
    {
        this.indicator = indicator;
    }
    
    @Override
    public void run()
    {
        if (indicator.fades)
        {
            // Clamping at zero lets the last step land exactly on 0; for example, alpha 255 with
            // fadeBy 51 takes five runs, 30 ms apart.
            int newAlpha = Math.max(indicator.paint.getAlpha() - indicator.fadeBy, 0);
            indicator.paint.setAlpha(newAlpha);

            indicator.invalidate();
            
            // Stopping at zero ends the repost chain, so nothing runs after the indicator is fully
            // transparent.
            if (newAlpha > 0)
                indicator.postDelayed(this, 30);
        }
    }

}
