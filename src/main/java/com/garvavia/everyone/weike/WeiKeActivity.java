/*
 * Hosts the micro-lesson screen and picks one of two layouts from the application's user type. For
 * type 3 it shows a countdown: a Timer posts message 1 every second to the handler, which lowers
 * the static counter. At zero it cancels the timer, switches the parent tab host to "moving" and
 * resets the counter to 5. For type 2 it shows three fragment pages in a ViewPager under a tab
 * strip. The top-right button starts recording with request 110, and that result or a fragment
 * callback selects a page and hands an RSSBean to the send page.
 */
package com.garvavia.everyone.weike;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.interfaces.FragmentListener;
import com.garvavia.everyone.view.ui.MainParentsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WeiKeActivity extends FragmentActivity implements View.OnClickListener,
		FragmentListener {
	private ImageButton back;
	private TextView title;
	private ImageButton save;
	private PagerSlidingTabStrip tabs;
	private DisplayMetrics dm;
	private SectionsPagerAdapter mSectionsPagerAdapter;
	private ViewPager mViewPager;
	private List<Fragment> fragments;
	private int viewId;
	private RSSBean bean;
	private int currentColor = 0xFF666666;
	private Drawable oldBackground = null;
	private SendPackageFragment fragment;// 发送微课界面
	private RelativeLayout notWeikeLayout;
	private RelativeLayout weiKeHomeLayout;
	private TextView count;
	/**
	 * Seconds left in the countdown. It is static, so all instances share it and keep it between
	 * them; it goes back to 5 only when it reaches zero.
	 */
	private static int leng = 5;
	private Timer timer;
	private NTimertask nTimertask;
	private boolean flag = false;
	private Application application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weike);
		application = (Application) getApplicationContext();
		notWeikeLayout = (RelativeLayout) findViewById(R.id.not_layout);// 空白提示布局
		weiKeHomeLayout = (RelativeLayout) findViewById(R.id.weike_home_layout);// 微课页面
																				// 主页

		// 判断用户登录状态，登录就显示主页,没有登录就显示布局
		if (application.getUserType() == 3) {
			notWeikeLayout.setVisibility(View.VISIBLE);
			weiKeHomeLayout.setVisibility(View.GONE);
			count = (TextView) findViewById(R.id.tv_count);// 显示倒计时
			count.setText(new StringBuilder().append(leng).toString()
					+ "秒后将自动返回学习空间首页,请稍候······");
		} else if (application.getUserType() == 2) {
			notWeikeLayout.setVisibility(View.GONE);
			weiKeHomeLayout.setVisibility(View.VISIBLE);
			// The send page is kept as a field so results can reach it later; the order of the
			// adds sets page indexes 0, 1 and 2, with the send page last at 2.
			fragment = new SendPackageFragment();
			fragments = new ArrayList<Fragment>();
			fragments.add(new VideoEditFragment());
			fragments.add(new PluashFragment());
			fragments.add(fragment);
			findView();
		}

	}

	@Override
	protected void onStart() {
		// 定时器
		super.onStart();
		// The first tick comes after 1000 ms and then one every 1000 ms. The timer starts for
		// every user type, but the handler only counts down for type 3.
		timer = new Timer();
		nTimertask = new NTimertask();
		timer.schedule(nTimertask, 1000, 1000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// onStart starts a new one, so the one of this start ends here.
		if (timer != null) {
			// Setting the timer to null lets onResume see that no timer is running.
			timer.cancel();
			timer = null;
		}
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(this);
		back.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("微课");
		save = (ImageButton) findViewById(R.id.top_sure);
		save.setVisibility(View.VISIBLE);
		save.setOnClickListener(this);
		dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// Each tab gets an eighth of the screen width as side padding, for example 1080 px wide
		// gives 135 px on each side.
		tabs.setTabPaddingLeftRight(dm.widthPixels / 8);
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());
		mSectionsPagerAdapter.addFragment(fragments);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		
		mViewPager.setOffscreenPageLimit(0);

		// Converts 4 dp to pixels, for example 8 px at a density of 2.0.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		mViewPager.setPageMargin(pageMargin);
		tabs.setViewPager(mViewPager);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (application.getUserType() == 3) {//未登录用户
			// The timer is null here only after onStop or after the countdown reached zero and
			// cancelled itself, so coming back restarts the ticks.
			if(timer==null){//重新开始倒计时
				timer = new Timer();
				nTimertask = new NTimertask();
				timer.schedule(nTimertask, 1000, 1000);
			}
			
		}
	}

	/*
	 * 定时器
	 */
	public class NTimertask extends TimerTask {

		@Override
		public void run() {

			// Runs on the Timer's own thread. The message lets the UI changes happen in the
			// handler, which was created with the activity on the main thread.
			WeiKeActivity.this.handler.sendEmptyMessage(1);

		}
	}

	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				// Starting from 5, five ticks show 4, 3, 2, 1 and 0. On the fifth tick the tab
				// switch happens and the text goes back to 5.
				if (application.getUserType() == 3) {
					count.setText(new StringBuilder().append(--leng).toString()
							+ "秒后将自动返回学习空间首页,请稍候······");
					if (leng == 0) {
						if (timer != null || nTimertask != null) {
							nTimertask.cancel();
							timer.cancel();
							nTimertask = null;
							timer = null;
						}
						MainParentsActivity.tabHost.setCurrentTabByTag("moving");
						leng = 5;
						count.setText(new StringBuilder().append(leng)
								.toString() + "秒后将自动返回学习空间首页,请稍候······");
					}
				}
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);// 进入/退出动画
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 110, which onClick starts for RecordVideoActivity, with an OK result and a
		// "viewId" extra is acted on.
		if (requestCode == 110 && resultCode == RESULT_OK && data != null && data.hasExtra("viewId")) {// 判断requestCode
			viewId = data.getIntExtra("viewId", -1);
			System.out.println("viewId---->" + viewId);
			if (viewId == 2) {
				bean = (RSSBean) data.getExtras().getSerializable("bean");
				// Index 2 is the send page, so the recorded bean is shown there.
				mViewPager.setCurrentItem(2);
				fragment.setxmlMsgBean(bean);
				mSectionsPagerAdapter.notifyDataSetChanged();
			} else if (viewId == 1) {
				mViewPager.setCurrentItem(1);
			}

		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		case R.id.top_sure:
			Intent intent = new Intent();
			intent.setClass(this, RecordVideoActivity.class);
			startActivityForResult(intent, 110);
			break;
		default:
			break;
		}

	}

	@Override
	public void onFragmentClickListener(Bundle bundle) {
		// Same steps as the viewId 2 result: the bean from the fragment goes to the send page and
		// the pager refreshes.
		if (bundle != null) {
			bean = (RSSBean) bundle.getSerializable("bean");
			mViewPager.setCurrentItem(2);
			fragment.setxmlMsgBean(bean);
			mSectionsPagerAdapter.notifyDataSetChanged();
		}
	}

}
