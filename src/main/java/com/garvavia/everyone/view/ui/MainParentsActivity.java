/*
 * Parent home screen built on TabActivity. Five tabs, each hosting its own activity, are
 * registered under fixed tags. A bottom radio group switches between them. tags, screens and
 * radios are matched by index, so the three arrays must keep the same length and order.
 */
package com.garvavia.everyone.view.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.garvavia.everyone.R;
import com.garvavia.everyone.weike.WeiKeActivity;

/**
 * 家长的主页面，五个tab同老师的主页面
 */
public class MainParentsActivity extends TabActivity {
	/**
	 * Static and reassigned on each onCreate, so it points at the host of the most recently
	 * created instance.
	 */
	public static TabHost tabHost; // tab的容器
	private String[] tags = { "moving", "learning", "personal", "attention", "leavemsg" };
	private int[] radios = { R.id.main_moving, R.id.main_learing, R.id.main_personal, R.id.main_attention, R.id.main_leave };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the teacher layout, which must contain a radiogroup view and every id listed in
		// radios.
		setContentView(R.layout.main_teacher);
		tabHost = getTabHost();
		Class<?>[] screens = { MainMovingActivity.class, LuBoPlay4ParentActivity.class, MainPersonalActivity.class,
				WeiKeActivity.class, MaintLeaveMsgActivity.class };
		for (int i = 0; i < tags.length; i++) {
			// Each tag also serves as the tab's indicator label.
			tabHost.addTab(tabHost.newTabSpec(tags[i]).setIndicator(tags[i]).setContent(new Intent(this, screens[i])));
		}
		// 底部的单选按钮切换tab
		((RadioGroup) findViewById(R.id.radiogroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < radios.length; i++) {
					if (radios[i] == checkedId) {
						tabHost.setCurrentTabByTag(tags[i]);
					}
				}
			}
		});
	}
}
