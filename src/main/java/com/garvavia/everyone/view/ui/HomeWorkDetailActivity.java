/*
 * Shows one homework item, built from the title, content, time and name extras of the starting
 * intent, under a fixed header with a back button that finishes the activity. The extras are read
 * in onCreate before findView, which copies them into the text views. A missing extra comes back
 * as null.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvavia.everyone.R;

/**
 * 作业详情
 * */
public class HomeWorkDetailActivity extends Activity {
	private String content;
	private String home_title;
	private String time;
	private String name;
	private TextView tv_date; // 作业布置的时间
	private TextView tv_title; // 作业布置的标题
	private TextView tv_content;// 作业详情
	private TextView tv_name; // 布置人姓名
	private TextView lastdate; // 截止时间
	private ImageButton back;
	private TextView tv_top_title; // 顶部的字体

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_detail);
		// These keys must match the ones the starting activity puts into the intent.
		time = this.getIntent().getStringExtra("time");
		home_title = this.getIntent().getStringExtra("title");
		content = this.getIntent().getStringExtra("content");
		name = this.getIntent().getStringExtra("name");
		findView();
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		tv_top_title = (TextView) findViewById(R.id.top_title);
		tv_top_title.setText("作业详情");
		
		tv_date = (TextView) findViewById(R.id.homework_time);
		tv_title = (TextView) findViewById(R.id.homework_title);
		tv_content = (TextView) findViewById(R.id.homework_content);
		tv_name = (TextView) findViewById(R.id.homework_teacher);
		lastdate = (TextView) findViewById(R.id.homework_lastdate);
		

		tv_date.setText(time);
		tv_title.setText(home_title);
		tv_content.setText(content);
		tv_name.setText(name);
		// The deadline view is filled from the same time extra as the date view, so both show the
		// same text.
		lastdate.setText(time);

	}
	// 返回按钮的监听事件
		private View.OnClickListener backClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeWorkDetailActivity.this.finish();

			}
		};

}
