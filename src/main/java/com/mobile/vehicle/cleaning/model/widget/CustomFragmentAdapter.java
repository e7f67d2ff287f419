/*
 * Pager adapter whose pages are the fragments of a list supplied by the caller.
 */
package com.mobile.vehicle.cleaning.model.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter with one page per fragment of the list, in list order.
 */
public class CustomFragmentAdapter extends FragmentPagerAdapter {

	/**
	 * Held by reference, so the page count follows the list's current size.
	 */
	private List<Fragment> fragmentList;

	public CustomFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		// The position must lie within 0..size-1.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
