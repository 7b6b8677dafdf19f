/*
 * Learning-recommendation screen with two swipeable pages, backed by FaimJiluAttentParentsFragment
 * and FamiTuijianTeacherFragment and kept in step with the two buttons of learning_radioGroup.
 * Checking a button moves the ViewPager, and selecting a page clicks its button and calls init()
 * on that page's fragment. Both fragments are held in fields for that reason. The back button
 * finishes the activity.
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
import com.garvavia.everyone.view.ui.fragment.FaimJiluAttentParentsFragment;
import com.garvavia.everyone.view.ui.fragment.FamiTuijianTeacherFragment;

import java.util.ArrayList;
import java.util.List;

public class FamilyRecommendActivity extends FragmentActivity {

	private ImageButton back; // 返回按钮
	private TextView title; // 标题
	private ViewPager viewPager; // 左右滑动
	private List<Fragment> viewlist; // 指定左右滑动
	private FaimJiluAttentParentsFragment attentParentsFragment;
	private FamiTuijianTeacherFragment famiTuijianTeacherFragment;
	private RadioGroup radioGroup; // 状态全选组
	private List<RadioButton> rb_pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.familyrecommend);

		// findView adds to both lists, so they must be created before it runs.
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
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		// The button order must match the fragment order added below, since onPageSelected clicks
		// rb_pages at the page index.
		rb_pages.add((RadioButton) findViewById(R.id.learning_courses));
		rb_pages.add((RadioButton) findViewById(R.id.learning_collect));
		viewPager = (ViewPager) findViewById(R.id.learning_vPager);
		attentParentsFragment = new FaimJiluAttentParentsFragment();
		famiTuijianTeacherFragment = new FamiTuijianTeacherFragment();
		viewlist.add(attentParentsFragment);
		viewlist.add(famiTuijianTeacherFragment);
		FragmentMainAdapter adapter = new FragmentMainAdapter(getSupportFragmentManager(), viewlist);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0); 
		// The listener is attached after setCurrentItem(0), so the first page's init() is not
		// called at startup; it runs only when the user returns to page 0.
		viewPager.setOnPageChangeListener(pageChangeListener);

	}

	// 返回按钮的监听事件
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			FamilyRecommendActivity.this.finish();
		}
	};

	// RadioGroup事件监听
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkId) {

			// An unknown id leaves the page unchanged; indexes 0 and 1 cover the only two pages.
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
			// The click checks the button and triggers checkedChangeListener, which asks for the
			// page already shown and so does not move the pager. The size check guards against a
			// page that has no button.
			if (rb_pages != null && rb_pages.size() > position) {
				rb_pages.get(position).performClick();
			}
			switch (position) {
			case 0:
				attentParentsFragment.init();
				break;

			case 1:
				//推荐家庭
				famiTuijianTeacherFragment.init();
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

}
