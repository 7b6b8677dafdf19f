/*
 * Text field that shows a delete icon at its right edge while it holds text, and clears itself
 * when that edge is tapped. The constructor loads the icon and sizes it. It then installs a
 * watcher so that showClear runs again on every text change, including the change made by the
 * clear itself.
 */
package com.garvavia.everyone.data.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 有文字时右边显示删除图标、点它清空的输入框
 */
public class ClearEditText extends EditText {
	private Drawable clear;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clear = getResources().getDrawable(android.R.drawable.ic_delete);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set once here to
		// the intrinsic size.
		clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
		showClear();
		addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showClear();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void showClear() {
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom drawables are kept, and only the right one is swapped.
		setCompoundDrawables(d[0], d[1], length() > 0 ? clear : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any lift inside the right padding strip counts as a tap on the icon, because that strip
		// includes the icon's width. The event still goes on to the superclass afterwards.
		if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
