/*
 * Frame layout holding a menu view at the bottom of the stack with a content view above it.
 * showMenu makes the menu visible and shifts the content right until only behindOffset pixels of
 * it remain, and showContent hides the menu and undoes the shift. While the menu is open, touches
 * on the exposed content are intercepted, and a lift closes the menu. dispatchDraw paints a shadow
 * along the content's left edge. showMenu dereferences both views, so setMenu and setContent must
 * run before it.
 */
package com.garvavia.everyone.view.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单在内容后面，打开时内容右移，露出左边的菜单
 */
public class SlidingMenu extends FrameLayout {
	/** 打开菜单时点内容区域就关闭菜单，TOUCHMODE_NONE时不关 */
	private static final int TOUCHMODE_NONE = 2;
	private View menu;
	private View content;
	/**
	 * Width in pixels of the content left showing while the menu is open.
	 */
	private int behindOffset;
	private int touchModeAbove;
	private int shadowWidth;
	private Drawable shadowDrawable;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View v, ViewGroup.LayoutParams params) {
		if (menu != null) {
			removeView(menu);
		}
		menu = v;
		// Starts hidden. Its visibility doubles as the open state that isMenuShowing reads.
		menu.setVisibility(View.INVISIBLE);
		// Index 0 places the menu beneath the content in both drawing and touch order.
		addView(menu, 0, params);
	}

	public void setContent(View v) {
		if (content != null) {
			removeView(content);
		}
		content = v;
		addView(content);
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		menu.setVisibility(View.VISIBLE);
		// In a 720 px wide layout with behindOffset 120, the content moves to x=600, leaving 120
		// px of it visible.
		content.setTranslationX(getWidth() - behindOffset);
		invalidate();
	}

	public void showContent() {
		if (menu != null) {
			menu.setVisibility(View.INVISIBLE);
		}
		if (content != null) {
			content.setTranslationX(0);
		}
		invalidate();
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	/** 菜单打开时内容露在右边的宽度 */
	public void setBehindOffset(int i) {
		behindOffset = i;
	}

	public void setBehindOffsetRes(int resID) {
		setBehindOffset(getResources().getDimensionPixelSize(resID));
	}

	public void setTouchModeAbove(int i) {
		touchModeAbove = i;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId);
	}

	/** 菜单不随内容滑动，所以滑动比例不起作用 */
	public void setBehindScrollScale(float f) {
	}

	/** 菜单打开时点到右边露出的内容 */
	private boolean onContent(MotionEvent ev) {
		// The test uses the content's shifted left edge. With the content at x=600, a touch at
		// x=650 counts and a touch at x=300 over the menu does not.
		return isMenuShowing() && touchModeAbove != TOUCHMODE_NONE && ev.getX() >= content.getTranslationX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting takes the gesture away from the content's children, so they never receive
		// taps that close the menu.
		return onContent(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!onContent(ev)) {
			return super.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			showContent();
		}
		// Returns true for every event on the exposed content, so the rest of the gesture keeps
		// arriving here until ACTION_UP.
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The shadow is drawn after the children so it sits over the menu and ends at the
		// content's left edge. Its width is 0 unless setShadowWidthRes was called.
		super.dispatchDraw(canvas);
		if (isMenuShowing() && shadowDrawable != null) {
			int left = (int) content.getTranslationX();
			shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
			shadowDrawable.draw(canvas);
		}
	}
}
