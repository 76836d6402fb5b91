/*
 * Handles taps on tabs: it can move the pager to the tapped tab, and it reports taps on the tab
 * that is already selected.
 */
package com.renviza.kddocs.widget.jazzyview;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	final TabPageIndicator indicator;
	
    TabClickListener(TabPageIndicator indicator)
    {
    	this.indicator = indicator;
    }
    
    @Override
    public void onClick(View v)
    {
        TabView tabView = (TabView)v;
        // The current item is read before setCurrentItem, so a tap on the tab already shown can
        // still be told apart.
        int prevIndex = indicator.viewPager.getCurrentItem();
        int newIndex = tabView.getIndex();
        
        if (indicator.switchPageOnClick)
            indicator.viewPager.setCurrentItem(newIndex);
        
        // Only a tap on the same tab fires onTabSelected; a tap that changes the page does not.
        if (prevIndex == newIndex && indicator.tabSelectListener != null)
            indicator.tabSelectListener.onTabSelected(newIndex);
    }

}
