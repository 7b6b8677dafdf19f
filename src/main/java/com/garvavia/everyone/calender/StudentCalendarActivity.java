/*
 * Shows a calendar and, below it, the homework list for the selected day. Each load formats the
 * day into Urls.MyHomeWork and calls the factory on a new thread. The factory reports back through
 * nitices, which hands the list to the main-thread handler; the handler rebuilds the adapter and
 * shows toasts. Tapping a row opens HomeWorkDetailActivity with that notice's fields. The back key
 * either closes the screen at once or, when the screen is opened as a tab, needs two presses.
 */
package com.garvavia.everyone.calender;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.config.Urls;
import com.garvavia.everyone.data.bean.NoticeBean;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.NoticeAll;
import com.garvavia.everyone.view.adapter.CalendarItemAdapter;
import com.garvavia.everyone.view.ui.HomeWorkDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 作业日历：点一天，列出那天的作业，点作业看详情
 */
public class StudentCalendarActivity extends Activity implements NoticeAll {
	/**
	 * Starts as today; the date listener overwrites it, and subclasses read it.
	 */
	protected String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date()); // 选中的日期
	private AccessFactory factory;
	private ListView listView;
	/**
	 * A value of 1 means the first back press finishes the screen; 0 means a press only warns and
	 * arms a second press.
	 */
	private int keyBackClickCount = 1;
	/**
	 * The handler is created while the activity is built on the main thread, so its messages run
	 * there and may touch views; msg.obj is the list passed in by nitices.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			List<NoticeBean> list = (List<NoticeBean>) msg.obj;
			listView.setAdapter(new CalendarItemAdapter(StudentCalendarActivity.this, list));
			// arg1 carries the go value from nitices. The value 2 shows the network warning
			// instead of the empty-day notice, and the adapter is replaced first in either case.
			if (msg.arg1 == 2) {
				Toast.makeText(StudentCalendarActivity.this, "请检查您的网络连接", Toast.LENGTH_SHORT).show();
			} else if (list.isEmpty()) {
				Toast.makeText(StudentCalendarActivity.this, date + "没有作业", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		factory = new AccessFactory(this, this);
		ImageButton back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.top_title)).setText("作业日历");
		// 作为tab时不显示返回，按两次返回键退出
		if (getIntent().getIntExtra("statue", 0) == 1) {
			back.setVisibility(View.INVISIBLE);
			keyBackClickCount = 0;
		}
		listView = (ListView) findViewById(R.id.calendar_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NoticeBean bean = (NoticeBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(StudentCalendarActivity.this, HomeWorkDetailActivity.class);
				intent.putExtra("time", bean.getDatetime());
				intent.putExtra("title", bean.getTitle());
				intent.putExtra("content", bean.getContent());
				intent.putExtra("name", bean.getTeacher_name());
				startActivity(intent);
			}
		});
		((CalendarView) findViewById(R.id.calendar_view)).setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				// CalendarView months are 0-based, hence month + 1. Year Y, month 0, day 5 gives
				// "Y-01-05", the same pattern as the initial value.
				date = String.format("%d-%02d-%02d", year, month + 1, dayOfMonth);
				load();
			}
		});
		load();
	}

	/** 取选中那天的作业 */
	private void load() {
		final String url = String.format(Urls.MyHomeWork, date);
		final Application application = (Application) getApplicationContext();
		// The request runs off the main thread. Quick taps start separate threads, and each result
		// replaces the list when it arrives.
		new Thread() {
			public void run() {
				factory.gethomework(url, 1, application.getSessionid(), application.getAuth(), 0);
			}
		}.start();
	}

	public void nitices(Context mContext, List<NoticeBean> list, int pager, int go) {
		// Called from the factory's thread; obtainMessage posts what 0, arg1 go and obj list to
		// the handler.
		handler.obtainMessage(0, go, 0, list).sendToTarget();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// The post-increment tests the old value: 0 shows the warning and becomes 1, while any
		// other value finishes the screen.
		if (keyBackClickCount++ == 0) {
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
			// After 3000 ms the counter drops back to 0, so a second press within 3 s exits, and a
			// later press only warns again.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					keyBackClickCount = 0;
				}
			}, 3000);
		} else {
			finish();
		}
		return true;
	}
}
