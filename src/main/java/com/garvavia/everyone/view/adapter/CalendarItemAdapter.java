/*
 * Shows a list of notice entries as rows, filling each row's text views from a NoticeBean at the
 * same position. getView inflates the row layout only when no recycled view is passed and keeps
 * the looked-up child views in a ViewHolder stored as the view's tag, so reused rows skip the
 * lookups. The backing list can be replaced through setList, and the row count follows whatever
 * list is current.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.NoticeBean;
import com.garvavia.everyone.view.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CalendarItemAdapter extends BaseAdapter {

	private List<NoticeBean> list= new ArrayList<NoticeBean>();
	private Context context;
	/**
	 * Shared by all getView calls and reassigned on each one, so it only ever points at the holder
	 * of the row most recently bound.
	 */
	ViewHolder holder;
	private ImageLoader imgLoader;
	
	
	public List<NoticeBean> getList() {
		return list;
	}
	public void setList(List<NoticeBean> list) {
		this.list = list;
	}
	public CalendarItemAdapter(Context context,List<NoticeBean> list) {
		this.list=list;
		this.context=context;
		imgLoader=new ImageLoader(context);
	}
	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view asks for no items.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids follow list order rather than any field of the
		// bean.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a brand-new view is inflated and given a holder; a recycled view already carries
		// its holder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.homework_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.attention_frament_list_item_hander);
			holder.title = (TextView) convertView
					.findViewById(R.id.attention_frament_list_item_course);
			holder.course = (TextView) convertView
					.findViewById(R.id.attention_frament_list_item_name);
			holder.date = (TextView) convertView
					.findViewById(R.id.attention_frament_list_item_lastdate);
			holder.datetip = (TextView) convertView
					.findViewById(R.id.attention_frament_list_item_dateline_tip);
			holder.teacher = (TextView) convertView
					.findViewById(R.id.attention_frament_list_item_teacher);
			holder.teachertip = (TextView) convertView
					.findViewById(R.id.attention_frament_list_item_teacher_tip);
			holder.proess = (TextView) convertView
					.findViewById(R.id.attention_frament_list_item_process);
			holder.proesstip = (TextView) convertView
					.findViewById(R.id.attention_frament_list_item_process_tip);
			convertView.setTag(holder);
		}
		// Reads the holder back from the tag on both paths, so the lines below always write into
		// the views of the row being returned.
		holder =(ViewHolder) convertView.getTag();
		
		
		
			// Joins the date and the title with one space, e.g. "2-1" and "Exam" give "2-1 Exam".
			holder.title.setText(list.get(position).getDatetime()+" "+list.get(position).getTitle());
			holder.course.setText(list.get(position).getContent());
			// Trims surrounding whitespace; a null datetime or teacher name would throw here.
			holder.date.setText(list.get(position).getDatetime().toString().trim());
			holder.teacher.setText(list.get(position).getTeacher_name().toString().trim());
			
			
		return convertView;
	}
	 /**
	  * Caches the row's child views. getView sets text only on title, course, date and teacher.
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
