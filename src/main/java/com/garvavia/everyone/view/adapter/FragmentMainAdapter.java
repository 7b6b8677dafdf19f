/*
 * Pager adapter serving fragments from a caller-supplied list, one page per element in list order.
 * The count is simply the list's size.
 */
package com.garvavia.everyone.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的页面，每页一个Fragment
 */
public class FragmentMainAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public FragmentMainAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
