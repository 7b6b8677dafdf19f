/*
 * Lists recommended courses for a student: each row shows a course name above one nested entry per
 * lesson. Each lesson entry shows its picture, its title, the course's teacher, a date trimmed to
 * its first word, and a button that opens TestActivity with the lesson URL. Rows come only from
 * the courses of the first RecommendBean in the list.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvabex.playdemo.TestActivity;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.CourseBean;
import com.garvavia.everyone.data.bean.RecommendBean;
import com.garvavia.everyone.view.util.ImageLoader4frag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 学生推荐课程的适配器
 * 
 */

public class StudentTuijianAdapter extends BaseAdapter {
	/**
	 * The reference is kept as given by the constructor or setList; only element 0 is read.
	 */
	private List<RecommendBean> rawList = new ArrayList<RecommendBean>();
	private ImageLoader4frag imgLoader;

	private Context context;

	public StudentTuijianAdapter(Context context, List<RecommendBean> list) {
		this.rawList = list;
		this.context = context;
		imgLoader = new ImageLoader4frag(context);
	}

	public List<RecommendBean> getList() {
		return rawList;
	}

	public void setList(List<RecommendBean> list) {
		this.rawList = list;
	}

	@Override
	public int getCount() {
		// Counts only the first RecommendBean's courses; a null or empty outer list gives 0 rows.
		return rawList != null && rawList.size() != 0 ? rawList.get(0)
				.getCourses().size() : 0;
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
		// A fresh row is inflated on every call, so keshi_parent starts empty and lesson entries
		// are not added twice to a reused view.
		final View view = View.inflate(context,
				R.layout.tuijian_parent_frament_list_item, null);
		TextView _name = (TextView) view.findViewById(R.id.course_name);
		LinearLayout keshi_parent = (LinearLayout) view
				.findViewById(R.id.keshi_parent);
		RecommendBean bean = rawList.get(0);
		List<CourseBean> courselist = bean.getCourses();
		final CourseBean course = courselist.get(position);
		_name.setText(course.getFilename());
		List<CourseBean> keshilist = course.getKeshi_list();
		for (int i = 0; i < keshilist.size(); i++) {
			View keshi_view = View.inflate(context,
					R.layout.tuijian_frament_list_item, null);
			final CourseBean keshi = keshilist.get(i);
			ImageView img = (ImageView) keshi_view.findViewById(R.id.hander);
			imgLoader.DisplayImage(keshi.getNewspic(), img);
			TextView _name_val = (TextView) keshi_view
					.findViewById(R.id.attention_frament_list_item_name);
			_name_val.setText(keshi.getFilename());
			TextView teacher_val = (TextView) keshi_view
					.findViewById(R.id.attention_frament_list_item_identity);
			// A null teacher name shows as the word null after concatenation.
			teacher_val.setText("" + course.getTeachername());
			TextView time_val = (TextView) keshi_view
					.findViewById(R.id.attention_frament_list_item_time);
			// dateline must be non-null. A value of the form date, space, time, where the time
			// holds a colon, keeps only the date part; a value without a colon is shown unchanged,
			// and one with a colon but no space stays whole because split then returns the entire
			// string.
			String t = keshi.getDateline();
			if (t.contains(":")) {
				t = t.split(" ")[0];
			}
			time_val.setText(t);

			Button but = (Button) keshi_view
					.findViewById(R.id.attention_frament_list_item_oper);
			// The listener captures this lesson bean, so the URL sent as the "path" extra is the
			// one the lesson had when the row was built.
			but.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, TestActivity.class);
					intent.putExtra("path", keshi.getUrl());
					context.startActivity(intent);
				}
			});

			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			keshi_parent.addView(keshi_view, textParams);
		}
		return view;
	}

	/**
	 * Treats dateline as epoch milliseconds and formats it as year-month-day in the default time
	 * zone; text that is not a whole number throws NumberFormatException.
	 */
	private String parseTime(String dateline) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(Long.parseLong(dateline));
		String time = format.format(date);
		return time;
	}

}
