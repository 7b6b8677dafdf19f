/*
 * Hosts the student home screen as a TabActivity with five tabs, each an embedded activity, and
 * switches between them from a bottom RadioGroup. findView adds the tabs in order under their tag
 * strings, and checkedChangeListener maps each radio button id to one of those tags.
 */
package com.garvavia.everyone.view.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.garvavia.everyone.R;
import com.garvavia.everyone.calender.StudentCalendarActivity;

/**
 * 学生端主页
 * 
 */
public class MainStudentActivity extends TabActivity {
	/**
	 * Public and static, so it holds the host of whichever instance ran findView last.
	 */
	public static TabHost tabHost;
	private RadioGroup radioGroup;

	/**
	 * Each string serves as both a tab's tag and its indicator label, and checkedChangeListener
	 * selects tabs by these same values.
	 */
	public final static String TAB_HOME = "moving";
	public final static String TAB_NEWS = "learning";
	public final static String TAB_SUB = "personal";
	public final static String TAB_PERSON = "attention";
	public final static String TAB_MORE = "leavemsg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_student);
		findView();
	}

	/**
	 * 找到view,添加点击事件
	 */
	private void findView() {
		tabHost = getTabHost();
		TabSpec tab_moving = tabHost.newTabSpec(TAB_HOME).setIndicator(TAB_HOME)
				.setContent(new Intent(MainStudentActivity.this, MainMovingActivity.class));
		tabHost.addTab(tab_moving);
		
		TabSpec tab_learning = tabHost.newTabSpec(TAB_NEWS).setIndicator(TAB_NEWS)
				.setContent(new Intent(MainStudentActivity.this, FaimliyLearningActivity.class));
		tabHost.addTab(tab_learning);
		

		TabSpec tab_personal = tabHost.newTabSpec(TAB_SUB).setIndicator(TAB_SUB)
				.setContent(new Intent(MainStudentActivity.this, MainPersonalActivity.class));
		tabHost.addTab(tab_personal);
		
		

		Intent intent2 = new Intent(MainStudentActivity.this, StudentCalendarActivity.class);
		// Only the calendar tab is started with an extra, the int statue set to 1.
		intent2.putExtra("statue", 1);
		TabSpec tab_attention = tabHost.newTabSpec(TAB_PERSON).setIndicator(TAB_PERSON)
				.setContent(intent2);
		tabHost.addTab(tab_attention);
		
		TabSpec tab_leave = tabHost.newTabSpec(TAB_MORE).setIndicator(TAB_MORE)
				.setContent(new Intent(MainStudentActivity.this, MaintLeaveMsgActivity.class));
		tabHost.addTab(tab_leave);
		
		// 监听底部radioButtin的点击事件
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		
	}

	/**
	 * 监听radioButtin的点击 改变content
	 */
	private OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The first tab added shows until a radio button is checked, and an id outside these
			// cases leaves the current tab in place.
			switch (checkedId) {

			case R.id.main_moving://动态
				tabHost.setCurrentTabByTag(TAB_HOME);
				break;
			case R.id.main_learing://学习
				tabHost.setCurrentTabByTag(TAB_NEWS);
				break;
			case R.id.main_personal://个人
				tabHost.setCurrentTabByTag(TAB_SUB);
				break;
			case R.id.main_attention://点名
				tabHost.setCurrentTabByTag(TAB_PERSON);
				break;
			case R.id.main_leave:// 留言
				tabHost.setCurrentTabByTag(TAB_MORE);
				break;
			}
		}
	};
}
