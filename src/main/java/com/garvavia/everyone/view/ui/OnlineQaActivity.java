/*
 * Hosts four question-and-answer fragments in a ViewPager, with a RadioGroup acting as the tab
 * bar, and keeps the two in step in both directions. rb_pages and viewlist are filled in the same
 * order, so button i matches page i. The position intent extra picks which tab starts checked.
 * Checking a button moves the pager, and swiping the pager clicks the matching button.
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
import com.garvavia.everyone.view.ui.fragment.OnlineAreaskFragment;
import com.garvavia.everyone.view.ui.fragment.OnlineAskFragment;
import com.garvavia.everyone.view.ui.fragment.OnlineHuiDaFragment;
import com.garvavia.everyone.view.ui.fragment.OnlineMentionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @descript 在线问答页面
 */
public class OnlineQaActivity extends FragmentActivity {

	private ImageButton back;
	private TextView title;
	private List<Fragment> viewlist;
	private ViewPager viewPager;
	
	/**
	 * Order is areask, mention, answered, quest, matching pager pages 0 to 3.
	 */
	private List<RadioButton> rb_pages;// 存放导航栏的RadioButton按钮对象
	private RadioButton question_quest ;
	private RadioGroup radioGroup;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);
		rb_pages = new ArrayList<RadioButton>();
		viewlist = new ArrayList<Fragment>();
		// The value must be 0 to 3, because it indexes rb_pages; any other value makes get throw
		// IndexOutOfBoundsException.
		position = getIntent().getIntExtra("position", 0);
		findView();
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("在线问答");
		radioGroup = (RadioGroup) findViewById(R.id.question_radioGroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener );
		question_quest = (RadioButton) findViewById(R.id.question_quest);
		rb_pages.add((RadioButton) findViewById(R.id.question_areask));
		rb_pages.add((RadioButton) findViewById(R.id.question_mention));
		rb_pages.add((RadioButton) findViewById(R.id.question_answered));
		rb_pages.add((RadioButton) findViewById(R.id.question_quest));
		
		viewPager = (ViewPager) findViewById(R.id.question_vPager);

		// 各自fragment中对应的view内容
		viewlist.add(new OnlineAreaskFragment());
		viewlist.add(new OnlineMentionFragment());
		viewlist.add(new OnlineHuiDaFragment());
		viewlist.add(new OnlineAskFragment());

		FragmentMainAdapter adapter = new FragmentMainAdapter(
				getSupportFragmentManager(), viewlist);
		viewPager.setAdapter(adapter);
		// The pager starts at page 0. Checking the button below then fires checkedChangeListener,
		// which moves to the requested page. Example: position 2 checks question_answered, which
		// selects page 2.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(pageChangeListener);
		rb_pages.get(position).setChecked(true);
	}
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	
	private RadioGroup.OnCheckedChangeListener checkedChangeListener =new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Maps each button id to its page index. Ids not listed leave the pager where it is.
			switch (checkedId) {
			case R.id.question_areask:
				viewPager.setCurrentItem(0);
				break;
			case R.id.question_mention:
				viewPager.setCurrentItem(1);
				break;
			case R.id.question_answered:
				viewPager.setCurrentItem(2);
				break;
			case R.id.question_quest:
				viewPager.setCurrentItem(3);
				break;
			}
		}
	};
	
	//监听
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// 页面选择响应函数

			if (rb_pages != null && rb_pages.size() > position) {
				// 选中状态
				rb_pages.get(position).performClick();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// 滑动中。。。

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// 滑动状态改变
		}
	};
	
}
