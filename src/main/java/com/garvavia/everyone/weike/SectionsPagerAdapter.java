/*
 * Feeds a ViewPager with fragments appended through addFragment, each page titled by position from
 * TITLES.
 */
package com.garvavia.everyone.weike;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课的三页：服务器上的微课、草稿、上传
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {
	private static final String[] TITLES = { "我的微课", "草稿箱", "上传列表" };
	private List<Fragment> list = new ArrayList<Fragment>();

	public SectionsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Appends, so a second call keeps the earlier fragments in front.
	 */
	public void addFragment(List<Fragment> fragments) {
		list.addAll(fragments);
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// TITLES has three entries, so only the first three positions have titles.
		return TITLES[position];
	}

	/**
	 * notifyDataSetChanged后重新挂上页面，发送页才会在initData里读到刚交给它的微课
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
