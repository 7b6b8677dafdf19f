/*
 * Base fragment activity that wraps each screen in a SlidingMenu. setContentView inflates the
 * layout into the menu's content slot and installs the SlidingMenu as the real content view.
 * setBehindContentView places a view in the menu slot. Subclasses must call super.onCreate before
 * either method, because the SlidingMenu is created there.
 */
package com.garvavia.everyone.view.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.garvavia.everyone.view.slidingmenu.SlidingActivityBase;
import com.garvavia.everyone.view.slidingmenu.SlidingMenu;

/**
 * 带侧滑菜单的界面：内容和菜单都放在SlidingMenu里，findViewById两边都能找到
 */
public class BaseSlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no parent, so the layout root's own layout params are not applied.
		slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, null));
		super.setContentView(slidingMenu);
	}

	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	public void setBehindContentView(View v) {
		// By default, the menu fills the whole frame.
		setBehindContentView(v, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setBehindContentView(View v, LayoutParams params) {
		slidingMenu.setMenu(v, params);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	/** 没有右侧菜单 */
	public void showSecondaryMenu() {
	}

	public void showContent() {
		slidingMenu.showContent();
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	/** 界面没有ActionBar */
	public void setSlidingActionBarEnabled(boolean b) {
	}
}
