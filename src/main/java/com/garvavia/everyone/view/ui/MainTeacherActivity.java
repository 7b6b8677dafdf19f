/*
 * Builds the teacher home screen as a TabHost with five tabs, each launching its own activity and
 * registered under a string tag that also serves as its indicator label. onCreate sets the layout
 * and then calls findView, which fills the host and only afterwards hooks the bottom RadioGroup to
 * the listener. The listener turns each checked radio id into a tag and selects that tab, so it
 * relies on findView having already assigned the static tabHost.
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
 * 主页面
 */
public class MainTeacherActivity extends TabActivity {
	// / tab的标签索引 ///
	public static final String TAB_HOME = "moving"; // 主页的标签索引
	/**
	 * Each tag is used twice: once when its tab is added in findView and once when the listener
	 * selects it. Both uses read these constants, so they stay in step.
	 */
	public static final String TAB_NEWS = "learning"; // 系列课程的标签索引
	public static final String TAB_SUB = "personal"; // 订阅的标签索引
	public static final String TAB_PERSON = "attention"; // 个人的标签索引
	public static final String TAB_MORE = "leavemsg"; // 更多的标签索引
	/**
	 * Static, so the container set in findView can be reached as MainTeacherActivity.tabHost
	 * without an instance.
	 */
	public static TabHost tabHost; // tab的容器
	private RadioGroup radioGroup; // 用作tab的导航条

	/*
	 * The checkChangeListener is used for when tabhost is the main view.
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each of the five radio ids maps to exactly one tag. Any other id leaves the current
			// tab unchanged.
			switch (checkedId) {
			// 动态
			case R.id.main_moving:
				tabHost.setCurrentTabByTag(TAB_HOME);
				break;
			// 系列课程
			case R.id.main_learing:
				tabHost.setCurrentTabByTag(TAB_NEWS);
				break;
			// 已订阅
			case R.id.main_personal:
				tabHost.setCurrentTabByTag(TAB_SUB);
				break;
			// 我关注的
			case R.id.main_attention:
				tabHost.setCurrentTabByTag(TAB_PERSON);
				break;
			// 留言
			case R.id.main_leave:
				tabHost.setCurrentTabByTag(TAB_MORE);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_teacher);
		findView();
	}

	private void findView() {

		tabHost = getTabHost();
		// 首页
		tabHost.addTab(tabHost.newTabSpec(TAB_HOME).setIndicator(TAB_HOME)
				.setContent(new Intent(this, MainMovingActivity.class)));
		// 这里主要是控制首页里系列课的界面
		Intent intent = new Intent(this, TearcherRecommendActivity.class);
		// The extra travels inside the tab's content intent, so the launched activity receives
		// "statue" = 1 whenever the host starts it.
		intent.putExtra("statue", 1);
		tabHost.addTab(tabHost.newTabSpec(TAB_NEWS).setIndicator(TAB_NEWS).setContent(intent));
		Intent intent11 = new Intent(this, MainPersonalActivity.class);
		tabHost.addTab(tabHost.newTabSpec(TAB_SUB).setIndicator(TAB_SUB).setContent(intent11));
		// 我订阅的
		Intent intent3 = new Intent(this, WeiKeActivity.class);
		tabHost.addTab(tabHost.newTabSpec(TAB_PERSON).setIndicator(TAB_PERSON).setContent(intent3));
		// 留言页面
		Intent intent2 = new Intent(this, MaintLeaveMsgActivity.class);
		tabHost.addTab(tabHost.newTabSpec(TAB_MORE).setIndicator(TAB_MORE).setContent(intent2));

		// The listener is attached only after all five tabs exist, so no check can name a tag the
		// host lacks; until a button is checked, the first tab added stays shown.
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
	}

}
