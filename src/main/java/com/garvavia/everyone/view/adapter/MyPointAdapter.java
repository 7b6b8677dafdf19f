/*
 * Binds point records, each a string-keyed map, to rows of the points layout. getView inflates a
 * row only when no recycled view is given and caches its five TextViews in a ViewHolder kept as
 * the view's tag. On every bind it copies name, mode, content, time and credit from the map at
 * that position. setList swaps the list reference without notifying the list, and getCount treats
 * a null list as empty.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.view.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的--积分adapter
 *
 */
public class MyPointAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> backList =  new ArrayList<Map<String,Object>>();
	ViewHolder holder;
	private int p;
	private int type;
	private ImageLoader imgLoader;
	public MyPointAdapter(Context context, List<Map<String, Object>> list, int type) {
		backList = list;
		this.context = context;
		this.type = type;
		imgLoader = new ImageLoader(context);
	}

	public List<Map<String, Object>> getList() {
		return backList;
	}
	
	public void setList(List<Map<String, Object>> backList) {
		this.backList = backList;
	}

	@Override
	public int getCount() {
		return (backList == null ? 0 : backList.size());
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.mypointitem, null);
			holder.name = (TextView) convertView.findViewById(R.id.point_name);
			holder.mode = (TextView) convertView.findViewById(R.id.point_statue);
			holder.content = (TextView) convertView.findViewById(R.id.point_content);
			holder.time = (TextView) convertView.findViewById(R.id.point_time);
			holder.credit = (TextView) convertView.findViewById(R.id.point_money);

			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so the widget lookups are skipped.
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = backList.get(position);
		// Each value must be a String or another CharSequence, or the cast throws
		// ClassCastException; a missing key gives null, which TextView shows as empty text.
		holder.name.setText((CharSequence) map.get("name"));
		holder.mode.setText((CharSequence) map.get("mode"));
		holder.content.setText((CharSequence) map.get("content"));
		holder.time.setText((CharSequence) map.get("time"));
		holder.credit.setText((CharSequence) map.get("credit"));
		
		return convertView;
	}

	/**
	 * Holds the five TextViews found at inflation so rebinding a recycled row needs no
	 * findViewById calls.
	 */
	private class ViewHolder {
		private TextView name;
		private TextView mode;
		private TextView content;
		private TextView time;
		private TextView credit;
		
	}
}
