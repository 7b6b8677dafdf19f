/*
 * Grid adapter for one page of emoticons: each Integer in the list is a drawable resource id shown
 * in a padded ImageView. getItem returns that id, and item ids are positions.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 一页表情，每格显示一个表情图片
 */
public class PhizGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<Integer> list;

	public PhizGridViewAdapter(Context context, List<Integer> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img = (ImageView) convertView;
		if (img == null) {
			img = new ImageView(context);
			img.setPadding(8, 8, 8, 8);
		}
		// A reused cell keeps its padding, and only the image resource is replaced.
		img.setImageResource(list.get(position));
		return img;
	}
}
