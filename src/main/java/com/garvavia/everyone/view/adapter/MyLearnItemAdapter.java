/*
 * Feeds a list with learning-record rows, one string-keyed map per row. getView inflates the
 * record-item layout only when no recycled view is given, and caches its widgets in a ViewHolder
 * stored as the view's tag. On every call it then hides the teacher and progress fields, sets the
 * date caption, and fills title, file name, date and thumbnail from the map at that position. The
 * image goes to the ImageLoader built in the constructor. setList only replaces the list reference
 * and does not call notifyDataSetChanged.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.view.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 学习记录 Adapter
 *
 */
public class MyLearnItemAdapter extends BaseAdapter{
	private Context context;
	/**
	 * The initial empty list is replaced by the constructor argument, so this can be null;
	 * getCount treats null as zero rows.
	 */
	private List<Map<String, Object>> recList = new ArrayList<Map<String,Object>>();
	private ImageLoader imgLoader;
	/**
	 * Shared across getView calls and reassigned on each one, so it only refers to the row
	 * currently being bound.
	 */
	ViewHolder holder;
	
	public MyLearnItemAdapter(Context context, List<Map<String, Object>> list) {
		this.recList = list;
		this.context = context;

		imgLoader = new ImageLoader(context);
	}

	
	public List<Map<String, Object>> getList() {
		return recList;
	}
	
	public void setList(List<Map<String, Object>> recList) {
		this.recList = recList;
	}

	@Override
	public int getCount() {
		return (recList == null ? 0 : recList.size());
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
			// Inflating with a null parent means the row root's XML layout parameters are not
			// resolved against the list.
			convertView = View.inflate(context, R.layout.attention_frament_list_record_item, null);

			holder.img = (ImageView) convertView.findViewById(R.id.attention_frament_list_item_hander);
			holder.title = (TextView) convertView.findViewById(R.id.attention_frament_list_item_course);
			holder.course = (TextView) convertView.findViewById(R.id.attention_frament_list_item_name);
			holder.date = (TextView) convertView.findViewById(R.id.attention_frament_list_item_lastdate);
			holder.datetip = (TextView) convertView.findViewById(R.id.attention_frament_list_item_dateline_tip);
			holder.teacher = (TextView) convertView.findViewById(R.id.attention_frament_list_item_teacher);
			holder.teachertip = (TextView) convertView.findViewById(R.id.attention_frament_list_item_teacher_tip);
			holder.proess = (TextView) convertView.findViewById(R.id.attention_frament_list_item_process);
			holder.proesstip = (TextView) convertView.findViewById(R.id.attention_frament_list_item_process_tip);

			convertView.setTag(holder);
		}
		// Both freshly inflated and recycled rows read the holder back from the tag, so the
		// binding code below runs the same way for either.
		holder = (ViewHolder) convertView.getTag();
		// These are hidden on every bind rather than only at inflation, so a row always shows only
		// the title, file name and date.
		holder.teacher.setVisibility(View.GONE);
		holder.teachertip.setVisibility(View.GONE);
		holder.proess.setVisibility(View.GONE);
		holder.proesstip.setVisibility(View.GONE);
		holder.datetip.setText("最近学习时间");
			
		// The pic, title, filename and date keys must all map to non-null values, or toString
		// throws a NullPointerException; each value is trimmed before use.
		String picUrl = recList.get(position).get("pic").toString().trim();
		holder.title.setText(recList.get(position).get("title").toString().trim());
		holder.course.setText(recList.get(position).get("filename").toString().trim());
		if (recList.get(position).get("date").toString().trim() != null) {
			holder.date.setText(recList.get(position).get("date").toString().trim());
		}
		imgLoader.DisplayImage(picUrl, holder.img);
		return convertView;
	}

	/**
	 * Caches the nine widget lookups so findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	private class ViewHolder {
		private ImageView img;
		private TextView title;
		private TextView course;
		private TextView date;
		private TextView datetip;
		private TextView teacher;
		private TextView teachertip;
		private TextView proess;
		private TextView proesstip;
	}
}
