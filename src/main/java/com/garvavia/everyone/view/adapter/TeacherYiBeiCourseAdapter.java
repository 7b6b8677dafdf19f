/*
 * Lists the courses a teacher has prepared, one row per course of the first RecommendBean. Each
 * row holds one nested entry per lesson, showing its picture, its title, the course's teacher and
 * a date trimmed to its first word. Each lesson's button carries its course and lesson indices as
 * a tag. On click, those indices are resolved against the current rawList to fetch the lesson's
 * file id, which is passed as the "field_id" string extra to TuijianContactsActivity.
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

import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.CourseBean;
import com.garvavia.everyone.data.bean.RecommendBean;
import com.garvavia.everyone.view.ui.TuijianContactsActivity;
import com.garvavia.everyone.view.util.ImageLoader4frag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 已备课程的适配器
 * 
 */

public class TeacherYiBeiCourseAdapter extends BaseAdapter {
	private List<RecommendBean> rawList = new ArrayList<RecommendBean>();
	private ImageLoader4frag imgLoader;

	private Context context;

	public TeacherYiBeiCourseAdapter(Context context, List<RecommendBean> list) {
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
		// A fresh row is inflated on every call, so the lesson container starts empty and entries
		// are never appended twice.
		final View view = View.inflate(context,
				R.layout.tuijian_parent_frament_list_item, null);
		TextView _name = (TextView) view.findViewById(R.id.course_name);
		LinearLayout keshi_parent = (LinearLayout) view
				.findViewById(R.id.keshi_parent);
		RecommendBean bean = rawList.get(0);
		List<CourseBean> courselist = bean.getCourses();
		CourseBean course = courselist.get(position);
		_name.setText(course.getFilename());
		List<CourseBean> keshilist = course.getKeshi_list();
		for (int i = 0; i < keshilist.size(); i++) {
			View keshi_view = View.inflate(context,
					R.layout.yibeicourse_frament_list_item, null);
			CourseBean keshi = keshilist.get(i);
			ImageView img = (ImageView) keshi_view.findViewById(R.id.hander);
			imgLoader.DisplayImage(keshi.getNewspic(), img);
			TextView _name_val = (TextView) keshi_view
					.findViewById(R.id.attention_frament_list_item_name);
			_name_val.setText(keshi.getFilename());
			TextView teacher_val = (TextView) keshi_view
					.findViewById(R.id.attention_frament_list_item_identity);
			teacher_val.setText("" + course.getTeachername());
			TextView time_val = (TextView) keshi_view
					.findViewById(R.id.attention_frament_list_item_time);
			// dateline must be non-null. When it contains a colon, only the text before the first
			// space is kept, so a date, space, time value shows just the date; a value with no
			// colon is shown as is.
			String t = keshi.getDateline();
			if (t.contains(":")) {
				t = t.split(" ")[0];
			}
			time_val.setText(t);
			Button but = (Button) keshi_view
					.findViewById(R.id.attention_frament_list_item_oper);
			// Stores indices rather than the bean, so the click resolves them against whatever
			// rawList holds at click time; after setList with fewer courses or lessons, that
			// lookup throws IndexOutOfBoundsException.
			int[] position_but = {position,i};
			but.setTag(position_but);
			but.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int[] p_but = (int[]) v.getTag();
					// Example: a tag of {2, 0} selects the third course's first lesson, and that
					// lesson's file id, say 57, is sent as the string "57".
					CourseBean course = rawList.get(0).getCourses().get(p_but[0]);
					int fid = course.getKeshi_list().get(p_but[1]).getFileid();
					Intent intent = new Intent();
					intent.setClass(context, TuijianContactsActivity.class);
					intent.putExtra("field_id", fid + "");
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

	private String parseTime(String dateline) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(Long.parseLong(dateline));
		String time = format.format(date);
		return time;
	}

}
