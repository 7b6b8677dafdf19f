/*
 * Pager adapter over page views built in advance. instantiateItem adds the view at a position to
 * the pager and returns that view as the page key. isViewFromObject matches the key by identity,
 * and destroyItem removes the view again.
 */
package com.garvavia.everyone.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情的分页，每页一个表情格子的View
 */
public class PhizViewPageAdapter extends PagerAdapter {
	private List<View> list;

	public PhizViewPageAdapter(List<View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(list.get(position));
		return list.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
