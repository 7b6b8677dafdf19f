/*
 * Shows online Q&A items from a list of AskaQuestionBean. Each row shows the title, the content,
 * the creation time formatted by getFormatDate and the answer count. It also has an answer button
 * that starts QuestionReplyActivity with the question's fields as string extras. getFormatDate
 * treats the time as seconds since the epoch and appends three zeros to get milliseconds before
 * formatting it as year-month-day hour:minute:second. getCount has no null guard, so the list
 * passed in must be non-null.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.AskaQuestionBean;
import com.garvavia.everyone.view.ui.QuestionReplyActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 在线答疑
 */
public class OnlineAreaskAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context contex;
	private List<AskaQuestionBean> alist = new ArrayList<AskaQuestionBean>();
	public OnlineAreaskAdapter(Context context, List<AskaQuestionBean> list) {
		contex = context;
		inflater = LayoutInflater.from(context);
		alist = list;
	}
	
	@Override
	public int getCount() {
		return alist.size();
	}

	@Override
	public Object getItem(int position) {
		return alist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are stable only while the list order stays
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.online_areask, null);
			holder.title = (TextView) convertView.findViewById(R.id.online_areask_title);
			holder.content = (TextView) convertView.findViewById(R.id.online_areask_content);
			holder.time = (TextView) convertView.findViewById(R.id.online_areask_time);
			holder.common_num = (TextView) convertView.findViewById(R.id.online_areask_common_num);
			holder.answer = (ImageButton) convertView.findViewById(R.id.online_areask_answer);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Declared final so the click listener below captures this row's bean.
		final AskaQuestionBean bean = alist.get(position);
		holder.title.setText(bean.getTitle());
		// A null content value makes toString throw a NullPointerException.
		holder.content.setText(bean.getContents().toString());
		String time = getFormatDate(bean.getCreateTime());
		holder.time.setText(time);
		// Concatenating with an empty string turns the count into text, so setText(CharSequence)
		// is called rather than setText(int), which would look up a string resource.
		holder.common_num.setText(bean.getAnscount()+"");
		// The listener is replaced on every bind, so a recycled button always opens the question
		// currently shown in its row.
		holder.answer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(contex,QuestionReplyActivity.class);
				Bundle bundle = new Bundle();
				// Each value is concatenated with an empty string, so numbers become text and a
				// null becomes the literal text null under these extra keys.
				bundle.putString("question_id", bean.getQuestionid()+"");
				bundle.putString("question_image", bean.getImg()+"");
				bundle.putString("question_title", bean.getTitle()+"");
				bundle.putString("question_content", bean.getContents()+"");
				bundle.putString("question_time", bean.getCreateTime()+"");
				intent.putExtras(bundle);
				contex.startActivity(intent);
			}
		});
		
		return convertView;
	}
	private class ViewHolder {
		private TextView title;
		private TextView content;
		private TextView time;
		private TextView common_num;
		private ImageButton answer;
	}
	//时间格式转换
	public static String getFormatDate(String time) {

		// A new formatter is built on each call, so no formatter state is shared between calls; it
		// uses the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// Appending three zeros multiplies seconds by 1000, e.g. "1500000000" becomes
		// 1500000000000 ms; a non-digit or null input makes Long.valueOf throw
		// NumberFormatException.
		Long timelong = Long.valueOf(time + "" +"000");
		Date curDate = new Date(timelong);
		String date = formatter.format(curDate);
		System.out.println("date==" + date);
		return date;
	}

}
