/*
 * Learning-centre screen with two swipeable pages, courses and favourites, that reuses the
 * familyrecommend layout and retitles its two buttons. Checking a button moves the ViewPager, and
 * selecting a page clicks its button and calls init() on that page's fragment. The header back
 * button is hidden. Instead, the hardware back key must be pressed twice within three seconds to
 * finish the activity, and keyBackClickCount counts those presses.
 */
package com.garvavia.everyone.view.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.everyone.R;
import com.garvavia.everyone.view.adapter.FragmentMainAdapter;
import com.garvavia.everyone.view.ui.fragment.LearingParentsFragment;
import com.garvavia.everyone.view.ui.fragment.LearnTeacherFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FaimliyLearningActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.familyrecommend);
		rb_pages = new ArrayList<RadioButton>();
		viewlist = new ArrayList<Fragment>();
		findView();

	}

	private ImageButton back;
	private TextView title;
	private RadioGroup radioGroup;
	private List<RadioButton> rb_pages;
	private ViewPager viewPager;
	// 指定左右滑动
	private List<Fragment> viewlist;

	/**
	 * Kept as fields so onPageSelected can call init() on the fragment of the selected page.
	 */
	private LearingParentsFragment learingParentsFragment;
	private LearnTeacherFragment learnTeacherFragment;

	// 初始化

	private void findView() {
		
		back = (ImageButton) findViewById(R.id.top_back);
		back.setVisibility(View.GONE);//将返回按钮隐藏起来
		title = (TextView) findViewById(R.id.top_title);
		title.setText("学习中心");
		
		radioGroup = (RadioGroup) findViewById(R.id.learning_radioGroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		rb_pages.add((RadioButton) findViewById(R.id.learning_courses));
		rb_pages.add((RadioButton) findViewById(R.id.learning_collect));
		// 布局和FamilyRecommendActivity共用，这里的两页是我的课程和我的收藏
		rb_pages.get(0).setText("我的课程");
		rb_pages.get(1).setText("我的收藏");
		viewPager = (ViewPager) findViewById(R.id.learning_vPager);
		learingParentsFragment = new LearingParentsFragment();
		learnTeacherFragment = new LearnTeacherFragment();
		viewlist.add(learingParentsFragment);
		viewlist.add(learnTeacherFragment);
		FragmentMainAdapter adapter = new FragmentMainAdapter(getSupportFragmentManager(), viewlist);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// Attached after setCurrentItem(0), so no onPageSelected fires for the starting page, and
		// init() runs only on later page changes.
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	// RadioGroup事件监听
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkId) {

			switch (checkId) {
			case R.id.learning_courses:
				viewPager.setCurrentItem(0);
				break;
			case R.id.learning_collect:
				viewPager.setCurrentItem(1);
				break;
			}

		}
	};

	// 滑动
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			if (rb_pages != null && rb_pages.size() > position) {
				rb_pages.get(position).performClick();
			}
			switch (position) {
			case 0:
				//学习课程
				learingParentsFragment.init();
				break;

			case 1:
				//我的收藏
				learnTeacherFragment.init();
				break;
			
			default:
				break;
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * Counts back presses since the last reset; onResume, the timer and the key handler all write
	 * it, and the timer does so from its own thread.
	 */
	private int keyBackClickCount = 0;

	// 再按一次退出程序
	@Override
	protected void onResume() {
		super.onResume();
		keyBackClickCount = 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The switch sees the value before the increment. Example: a first press at 0 s sees
			// 0, shows the toast and schedules a reset at 3 s, and a second press at 2 s sees 1
			// and finishes. A second press at 4 s comes after the reset, so it sees 0 again.
			// Values of 2 or more match no case and do nothing.
			switch (keyBackClickCount++) {
			case 0:
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						keyBackClickCount = 0;
					}
				}, 3000);
				break;
			case 1:
				finish();

				break;
			}

			// Returning true consumes the key, so the default back handling never runs for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
