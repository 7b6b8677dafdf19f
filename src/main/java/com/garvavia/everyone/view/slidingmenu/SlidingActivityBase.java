/*
 * Declares what an activity hosting a SlidingMenu must provide: showing either menu or the
 * content, toggling between them, setting the view placed behind the content, and exposing the
 * menu and the action-bar sliding option.
 */
package com.garvavia.everyone.view.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * 活动管理类
 */
public interface SlidingActivityBase {
    /**
     * 打开滑动菜单
     */
    void showMenu();

    /**
     * 右侧滑动菜单
     */
    void showSecondaryMenu();
    
    /**
     * 显示中间菜单
     */
    void showContent();
    
    /**
     * 设置滑动菜单的布局
     */
    void setBehindContentView(int id);

    /**
     * 设置滑动菜单的布局
     */
    void setBehindContentView(View v);

    void setBehindContentView(View v, ViewGroup.LayoutParams params);

    SlidingMenu getSlidingMenu();

    void toggle();

    /**
     * 设置 ActionBar的显示
     */
    void setSlidingActionBarEnabled(boolean b);

}
