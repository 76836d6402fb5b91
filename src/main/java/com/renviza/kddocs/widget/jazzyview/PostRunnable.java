/*
 * Starts the indicator's fade by posting its fadeRunnable, but only while fading is turned on.
 */
package com.renviza.kddocs.widget.jazzyview;

class PostRunnable implements Runnable {

	final UnderlinePageIndicator indicator;
	
    PostRunnable(UnderlinePageIndicator indicator)
    {
        this.indicator = indicator;
    }
    
	@Override
	public void run() {
        // Fading can be switched off between posting and running, so the flag is checked again
        // here.
        if (indicator.fades)
            indicator.post(indicator.fadeRunnable);
	}

}
