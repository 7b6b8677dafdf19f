/*
 * Contacts screen with three swipeable pages (parents, teachers and students), kept in step with a
 * three-button RadioGroup. onCreate must create rb_pages and viewlist before findView, because
 * findView fills both. Checking a button moves the ViewPager to its page, and selecting a page
 * clicks the matching button. Because of this two-way link, the two lists must stay in the same
 * order.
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
import com.garvavia.everyone.view.ui.fragment.ContactsParentsFragment;
import com.garvavia.everyone.view.ui.fragment.ContactsStudentFragment;
import com.garvavia.everyone.view.ui.fragment.ContactsTeacherFragment;

import java.util.ArrayList;
import java.util.List;

public class ContactsActivity extends FragmentActivity {

	private ViewPager viewPager;
	// 指定左右滑动
	private List<Fragment> viewlist;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts);
		rb_pages = new ArrayList<RadioButton>();
		viewlist = new ArrayList<Fragment>();
		findView();


	}

	
	private ImageButton back;
	private TextView title;

	private RadioGroup radioGroup;
	private List<RadioButton> rb_pages;

	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("通讯录");
		
		radioGroup = (RadioGroup) findViewById(R.id.contacts_radioGroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		// Button indexes 0, 1 and 2 must line up with the fragment order added below, since
		// onPageSelected clicks rb_pages at the page index.
		rb_pages.add((RadioButton) findViewById(R.id.contacts_parents));
		rb_pages.add((RadioButton) findViewById(R.id.contacts_teacher));
		rb_pages.add((RadioButton) findViewById(R.id.contacts_student));
		viewPager = (ViewPager) findViewById(R.id.contacts_vPager);
		viewlist.add(new ContactsParentsFragment());
		viewlist.add(new ContactsTeacherFragment());
		viewlist.add(new ContactsStudentFragment());
		FragmentMainAdapter adapter = new FragmentMainAdapter(getSupportFragmentManager(), viewlist);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(pageChangeListener);
		
		// Replaces the listener set earlier in findView, since a RadioGroup keeps only one; this
		// mapping of the contacts_* ids is the one in effect.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Example: tapping the teacher button gives contacts_teacher and shows page 1; an
				// id outside the three cases leaves the page unchanged.
				switch (checkedId) {
				case R.id.contacts_parents:
					viewPager.setCurrentItem(0);
					break;
				case R.id.contacts_teacher:
					viewPager.setCurrentItem(1);
					break;
				case R.id.contacts_student:
					viewPager.setCurrentItem(2);
					break;

				}
			}


		});

	}

	// 返回按钮的监听事件
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			ContactsActivity.this.finish();
		}
	};

	// RadioGroup事件监听
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkId) {

			switch (checkId) {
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

	// 滑动
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// The size check keeps a page index that has no button from throwing. Clicking the
			// button checks it, which calls the active checked-change listener, and that listener
			// asks for the page already shown. For example, swiping to page 2 clicks
			// contacts_student and requests page 2 again.
			if (rb_pages != null && rb_pages.size() > position) {
				rb_pages.get(position).performClick();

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
