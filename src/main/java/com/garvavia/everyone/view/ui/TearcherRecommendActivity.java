/*
 * Shows two fragments in a ViewPager with a two-button radio group kept in step with it, and
 * handles the back key. Checking a radio button moves the pager. Selecting a page clicks the
 * matching button and calls init() on that page's fragment. The "statue" intent extra decides
 * whether the first back press exits or only asks for a second press.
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
import com.garvavia.everyone.view.ui.fragment.TearchAttentParentsFragment;
import com.garvavia.everyone.view.ui.fragment.TearchTeacherFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TearcherRecommendActivity extends FragmentActivity{
	private  ImageButton back;
	private  TextView title;
	private  RadioGroup radioGroup;
	private  ViewPager viewPager;
	private  TearchTeacherFragment tearchTeacherFragment;
	private  TearchAttentParentsFragment tearchAttentParentsFragment;
	private  List<RadioButton> rb_pages;
	private  List<Fragment> viewlist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tearchrecommend);
		rb_pages = new ArrayList<RadioButton>();
		viewlist = new ArrayList<Fragment>();
		findView();
	}
	private void findView() {
		back =(ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		title =(TextView) findViewById(R.id.top_title);
		title.setText("学习推荐");
		radioGroup =(RadioGroup) findViewById(R.id.learning_radioGroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		// The order here must match viewlist: index 0 pairs the courses button with the teacher
		// fragment, and index 1 pairs the collect button with the parents fragment, because
		// onPageSelected indexes rb_pages by page position.
		rb_pages.add((RadioButton)findViewById(R.id.learning_courses));
		rb_pages.add((RadioButton)findViewById(R.id.learning_collect));
		viewPager =(ViewPager) findViewById(R.id.learning_vPager);
		tearchTeacherFragment =new TearchTeacherFragment();
		tearchAttentParentsFragment =new TearchAttentParentsFragment();
		viewlist.add(tearchTeacherFragment);
		viewlist.add(tearchAttentParentsFragment);
		FragmentMainAdapter adapter =new FragmentMainAdapter(getSupportFragmentManager(), viewlist);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);//初始显示数据
		viewPager.setOnPageChangeListener(pageChangeListener);
		// When statue is 1, the back button is hidden and the count starts at 0, so the first back
		// press only warns. Any other value starts the count at 1, so the first press finishes.
		int statue=getIntent().getIntExtra("statue",0);
		this.keyBackClickCount =1;
		if(statue==1){
			back.setVisibility(View.INVISIBLE);
			this.keyBackClickCount =0;
		}
	}
	
	private  RadioGroup.OnCheckedChangeListener checkedChangeListener =new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group,int checkedId) {
			switch (checkedId) {
			case R.id.learning_courses:
				viewPager.setCurrentItem(0);
				break;
			case R.id.learning_collect:
				viewPager.setCurrentItem(1);
				break;
			default:
				break;
			}
		}
	};
		private  ViewPager.OnPageChangeListener pageChangeListener =new  ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The size check keeps a page position with no matching button from throwing.
				if (rb_pages != null&& rb_pages.size() > position) {
					rb_pages.get(position).performClick();
				}
				switch (position) {
				case 0:
					tearchTeacherFragment.init();
					break;
				case 1:
					tearchAttentParentsFragment.init();
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		};
		
		
		private  View.OnClickListener backClickListener =new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	/**
	 * This initializer runs when the activity is constructed, before onCreate, so the value set in
	 * findView replaces this 0.
	 */
	private int keyBackClickCount =0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Uses a post-increment: 0 shows the toast and arms a 3 s reset, 1 finishes, and
			// higher values do nothing. For example, with statue 1, a press at 0 s warns and sets
			// the count to 1. A press at 2 s then finishes. With no second press, the timer sets
			// the count back to 0 at 3 s.
			switch (keyBackClickCount++) {
			case 0:
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Runs on the Timer's own background thread, not the UI thread.
						keyBackClickCount = 0;
					}
				}, 3000);
				break;
			case 1:
				finish();
				break;
			default:
				break;
			}
			// The key is consumed here, so the default back handling never runs for it.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
