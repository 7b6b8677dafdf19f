/*
 * Grid adapter showing each LuBoBean as a centred text cell with its channel name. Each cell is a
 * plain TextView built in code and reused when the grid passes one back.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvavia.everyone.data.bean.LuBoBean;

import java.util.List;

/**
 * 录播教室格子，显示频道名
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private List<LuBoBean> list;

	public ImageAdapter(Context context, List<LuBoBean> list) {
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
		// convertView can only be a TextView made by this adapter, so the cast holds. Gravity and
		// padding are set once at creation and kept on reuse.
		TextView text = (TextView) convertView;
		if (text == null) {
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setPadding(10, 40, 10, 40);
		}
		text.setText(list.get(position).getChannel_name());
		return text;
	}
}
