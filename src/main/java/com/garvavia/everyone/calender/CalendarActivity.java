/*
 * Reuses the parent's homework calendar and only reveals the title bar's confirm button, which
 * opens SubmitHomeworkActivity for the day picked last.
 */
package com.garvavia.everyone.calender;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvavia.everyone.R;

import com.garvavia.everyone.view.ui.SubmitHomeworkActivity;

/**
 * 老师的作业日历：选一天，点标题栏右边的按钮给那天布置作业
 */
public class CalendarActivity extends StudentCalendarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View sure = findViewById(R.id.top_sure);
		sure.setVisibility(View.VISIBLE);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CalendarActivity.this, SubmitHomeworkActivity.class);
				// date holds today's date in yyyy-MM-dd form until a day is tapped on the
				// calendar.
				intent.putExtra("today", date);
				startActivity(intent);
			}
		});
	}
}
