/*
 * Lists the user's own questions with their text and creation time. Each row's answer button opens
 * QuestionReplyActivity, passing that question's id. Rows share the message row layout, and a
 * ViewHolder in the view's tag avoids repeated lookups.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.AskaQuestionBean;
import com.garvavia.everyone.view.ui.QuestionReplyActivity;

import java.util.ArrayList;
import java.util.List;

public class MyLeaMsgAdapter extends BaseAdapter{
	private List<AskaQuestionBean> list=new ArrayList<AskaQuestionBean>();
	private LayoutInflater inflater;
	private Context contex;
	private int p;
	public MyLeaMsgAdapter(Context context,List<AskaQuestionBean> list) {
		this.contex=context;
		inflater=LayoutInflater.from(context);
		this.list = list;
	}
	@Override
	public int getCount() {
		// Assumes a non-null list.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Every position yields a null item and an id of 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new views are inflated and have their children cached; recycled views reuse the
		// cached holder.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.leavemsg_item, null);
			holder.name=(TextView) convertView.findViewById(R.id.leavemsg_item_msgpep_name);
			holder.content=(TextView) convertView.findViewById(R.id.leavemsg_item_msgpep_content);
			holder.time=(TextView) convertView.findViewById(R.id.leavemsg_item_msgpep_time);
			holder.img=(ImageView) convertView.findViewById(R.id.leavemsg_item_msgpep_head);
			holder.answer=(ImageButton)convertView.findViewById(R.id.leavemsg_item_msgpep_reply);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Held as final so the click listener keeps this row's bean, even if the list changes
		// later.
		final AskaQuestionBean bean=list.get(position);
		// Only content and time get text; a null content would throw on toString.
		holder.content.setText(bean.getContents().toString());
		holder.time.setText(bean.getCreateTime());
		// Replaced on every bind, so a recycled row's button opens the question now shown, not the
		// one shown before.
		holder.answer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bean.getQuestionid();
				Intent intent=new Intent(contex,QuestionReplyActivity.class);
				Bundle bundle = new Bundle();
				// The id is sent as a string under "question_id", e.g. 15 becomes "15".
				bundle.putString("question_id", bean.getQuestionid()+"");
				intent.putExtras(bundle);
				contex.startActivity(intent);
			}
		});
		return convertView;
	}
	private class ViewHolder{
		private TextView name,	time, content;
		private ImageView img;
		private ImageButton answer;
	}
}
