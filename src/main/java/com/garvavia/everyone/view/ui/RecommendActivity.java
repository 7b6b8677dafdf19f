/*
 * Shows two fragments in a ViewPager and keeps it in step with a two-button RadioGroup. Buttons
 * and fragments share their index: rb_pages index 0 and viewlist index 0 form the first page, and
 * index 1 the second. Checking a button moves the pager. Swiping the pager clicks the matching
 * button and calls init() on the fragment now shown.
 */
package com.garvavia.everyone.view.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.view.adapter.FragmentMainAdapter;
import com.garvavia.everyone.view.ui.fragment.FamiTuijianTeacherFragment;
import com.garvavia.everyone.view.ui.fragment.AttentTeacherFragment;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends FragmentActivity {
	private List<Fragment> viewlist;// 所有的fragment页面
	private ViewPager viewPager;// viewpager
	private FamiTuijianTeacherFragment parentFragment;// 专家
	private AttentTeacherFragment teacherFragment;// 老师
	private ImageButton back;
	private TextView title;
	private RadioGroup radioGroup;
	private List<RadioButton> rb_pages = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend);
		rb_pages = new ArrayList<RadioButton>();
		viewlist = new ArrayList<Fragment>();
		findView();
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("学习推荐");
		radioGroup = (RadioGroup) findViewById(R.id.learning_radioGroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener); // 设置RadioButton改变监听
		rb_pages.add((RadioButton) findViewById(R.id.learning_courses));
		rb_pages.add((RadioButton) findViewById(R.id.learning_collect));
		viewPager = (ViewPager) findViewById(R.id.learning_vPager);
		parentFragment = new FamiTuijianTeacherFragment();
		teacherFragment = new AttentTeacherFragment();
		viewlist.add(parentFragment);
		viewlist.add(teacherFragment);
		FragmentMainAdapter adapter = new FragmentMainAdapter(
				getSupportFragmentManager(), viewlist);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so the first page gets no init() call
		// from this activity at start.
		viewPager.setOnPageChangeListener(pageChangeListener); // 设置viewPager页面滚动监听
	}

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup arg0, int id) {

			// Button ids map to page indexes, and other ids are ignored.
			switch (id) {
			case R.id.learning_courses:
				viewPager.setCurrentItem(0);
				break;

			case R.id.learning_collect:
				viewPager.setCurrentItem(1);
				break;
			}
		}

	};

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// performClick checks the button, which fires checkedChangeListener and sets the pager
			// to the page it already shows, so the two listeners do not bounce back and forth.
			if (rb_pages != null && rb_pages.size() > position)
				rb_pages.get(position).performClick();
			// init() runs on every selection of a page, so each fragment is set up again whenever
			// the user returns to it.
			switch (position) {
			case 0:
				parentFragment.init();
				break;
			case 1:
				teacherFragment.init();
				break;
			}

		}

	};
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			finish();
		}
	};
}
