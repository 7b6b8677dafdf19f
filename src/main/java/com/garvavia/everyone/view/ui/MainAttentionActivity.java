/*
 * Runs the attention tab, keeping a RadioGroup and a ViewPager in step in both directions.
 * Checking a button moves the pager to the matching index, and selecting a page clicks the button
 * at that index. The pager holds two fragments and the group holds three buttons. The back key
 * needs two presses within three seconds to close.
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
import com.garvavia.everyone.view.ui.fragment.FamiTuijianTeacherFragment;
import com.garvavia.everyone.view.ui.fragment.AttentTeacherFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** 
 * @Description: 首页-关注
 */
public class MainAttentionActivity extends FragmentActivity {
	/** 后退 **/
	private ImageButton back;
	private TextView title;
	/** 单选按钮组 **/
	private RadioGroup radioGroup;
	/** 单选列表 **/
	private List<RadioButton> rb_pages;
	/** 分页视图 **/
	private ViewPager viewPager;
	/**
	 * List order sets the page index: position 0 is the recommended-teacher fragment and position
	 * 1 is the followed-teacher fragment.
	 */
	private List<Fragment> viewlist;// Tab页面列表
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention);
		rb_pages = new ArrayList<RadioButton>();
		viewlist = new ArrayList<Fragment>();
		findView();
	}

	/** 初始化实例 **/
	private void findView() {
		back=(ImageButton) findViewById(R.id.top_back);
		back.setVisibility(View.GONE);
		title=(TextView) findViewById(R.id.top_title);
		title.setText("关注");
		radioGroup = (RadioGroup) findViewById(R.id.attent_radioGroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		// Adding the buttons in this order defines the index mapping that onPageSelected relies
		// on.
		rb_pages.add((RadioButton) findViewById(R.id.attent_parents));
		rb_pages.add((RadioButton) findViewById(R.id.attent_teacher));
		rb_pages.add((RadioButton) findViewById(R.id.attent_student));
		viewPager = (ViewPager) findViewById(R.id.attent_vPager);
		viewlist.add(new FamiTuijianTeacherFragment());
		viewlist.add(new AttentTeacherFragment());
		FragmentMainAdapter adapter = new FragmentMainAdapter(
				getSupportFragmentManager(), viewlist);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// Registered after the adapter and the initial page are set.
		viewPager.setOnPageChangeListener(pageChangeListener);
	}
	
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Maps each button id to a fixed page index from 0 to 2.
			switch (checkedId) {
			case R.id.attent_parents:
				viewPager.setCurrentItem(0);
				break;
			case R.id.attent_teacher:
				viewPager.setCurrentItem(1);
				break;
			case R.id.attent_student:
				viewPager.setCurrentItem(2);
				break;
			}
		}
	};
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int arg0) {
			// The size guard keeps the page index within the button list.
			if (rb_pages != null && rb_pages.size() > arg0) {
				// Clicking the button fires checkedChangeListener, which asks the pager for the
				// page it already shows, so the two listeners do not keep triggering each other.
				rb_pages.get(arg0).performClick();
			}

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	};
	
	/**
	 * 0 means idle and 1 means one back press is pending; onResume and the timer both reset it.
	 */
	private int keyBackClickCount = 0;

	@Override
	protected void onResume() {
		super.onResume();
		keyBackClickCount = 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsume = false;// 默认了未消费

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press reads 0, shows the tip and arms a 3000 ms reset; a second press in
			// that window reads 1 and finishes.
			switch (keyBackClickCount++) {
			case 0:
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						keyBackClickCount = 0;
					}
				}, 3000);
				break;
			case 1:
				finish();
				break;
			}
			isConsume = true;
		} else {
			isConsume = super.onKeyDown(keyCode, event);
		}
		return isConsume;
	}
}
