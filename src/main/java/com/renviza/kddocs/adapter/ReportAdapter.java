/*
 * Backs a JazzyViewPager with one Fragment per ReportInfo and takes each page's title from the
 * same entry. Lookups return null for a missing list, a position past the end, or a null entry.
 * setReports replaces the list by reference.
 */
package com.renviza.kddocs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.renviza.kddocs.model.ReportInfo;
import com.renviza.kddocs.widget.jazzyview.JazzyViewPager;

import java.util.List;

public class ReportAdapter extends FragmentPagerAdapter {

	private List<ReportInfo> reports = null;
	private JazzyViewPager pager = null;
	
	public void setReports(List<ReportInfo> reports) {
		this.reports = reports;
	}

	public ReportAdapter(FragmentManager fm, JazzyViewPager pager) {
		super(fm);
		this.pager = pager;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view pager.findViewFromObject returns for the position, and the superclass is not called.
		container.removeView(pager.findViewFromObject(position));
	}
	
	@Override
	public int getCount() {
		return reports != null ? reports.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the fragment already held by the ReportInfo entry.
		if (reports!= null && reports.size()>position && reports.get(position)!=null)
			return reports.get(position).getFragement();
		return null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (reports!= null && reports.size()>position && reports.get(position)!=null)
			return reports.get(position).getTitle();
		return null;
	}

}
