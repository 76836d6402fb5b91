/*
 * Backs a JazzyViewPager with one Fragment per MainInfo and exposes each entry's title and icon
 * resource for the page strip through getPageTitle and getIconResId. The fragments come from the
 * MainInfo objects themselves. Every lookup returns 0 or null for a missing list, a position past
 * the end, or a null entry.
 */
package com.renviza.kddocs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.renviza.kddocs.model.MainInfo;
import com.renviza.kddocs.widget.jazzyview.JazzyViewPager;
import com.renviza.kddocs.widget.jazzyview.PageCounter;

import java.util.List;

public class MainAdapter extends FragmentPagerAdapter implements PageCounter {

	private List<MainInfo> infos = null;
	private JazzyViewPager pager = null;
	
	public List<MainInfo> getInfos() {
		return infos;
	}

	public void setInfos(List<MainInfo> infos) {
		this.infos = infos;
	}

	public MainAdapter(FragmentManager fm, JazzyViewPager pager) {
		super(fm);
		this.pager = pager;
	}
	
	@Override
	public int getIconResId(int position) {
		// 0 is returned when there is no entry; 0 is never a valid Android resource id.
		if (infos!= null && infos.size()>position && infos.get(position)!=null)
			return infos.get(position).getIcon();
		return 0;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view pager.findViewFromObject returns for the position, and the superclass is not called.
		container.removeView(pager.findViewFromObject(position));
	}

	@Override
	public int getCount() {
		return infos != null ? infos.size() : 0;
	}
	
	@Override
	public Fragment getItem(int position) {
		// Returns whatever fragment the MainInfo entry holds.
		if (infos!= null && infos.size()>position && infos.get(position)!=null)
			return infos.get(position).getFragement();
		return null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (infos!= null && infos.size()>position && infos.get(position)!=null)
			return infos.get(position).getTitle();
		return null;
	}

}
