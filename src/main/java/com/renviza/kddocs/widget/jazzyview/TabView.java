/*
 * One tab label in a TabPageIndicator, styled by the indicator's theme attribute and kept no wider
 * than the indicator's maxTabWidth.
 */
package com.renviza.kddocs.widget.jazzyview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renviza.kddocs.R;

class TabView extends TextView {
    
	final TabPageIndicator indicator;
    /**
     * This class never sets the index; the owner sets it, and it tells the click listener which
     * page the tab stands for.
     */
    int index;

    public TabView(TabPageIndicator indicator, Context context) {
        super(context, null, R.attr.vpiTabPageIndicatorStyle);
        this.indicator = indicator;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // A second measure pass pins the width with EXACTLY; for example, maxTabWidth 200 with a
        // natural width of 260 measures to 200, and 0 or less turns the cap off.
        if (indicator.maxTabWidth > 0 && getMeasuredWidth() > indicator.maxTabWidth)
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(indicator.maxTabWidth, View.MeasureSpec.EXACTLY), 
            		heightMeasureSpec);
    }
}
