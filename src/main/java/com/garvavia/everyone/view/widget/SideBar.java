/*
 * A vertical index strip of A to Z and '#', each letter given an equal slice of the view height. A
 * touch maps the finger's y to a slice; when the slice changes, the letter is highlighted, passed
 * to the listener and shown in the optional TextView. Lifting or cancelling clears the choice and
 * hides that TextView. choose is the state shared by onTouchEvent and onDraw.
 */
package com.garvavia.everyone.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条
 */
public class SideBar extends View {
	private static final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	/**
	 * Index into letters of the slice under the finger, or -1 while none is; onDraw gives it the
	 * highlight colour.
	 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
		listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each of the 27 letters gets height / 27: an 810 px view gives 30 px slices, 21 px text,
		// and letter i's baseline at 30 * (i + 0.8).
		float h = (float) getHeight() / letters.length;
		paint.setTextSize(h * 0.7f);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? 0xff3399ff : 0xff666666);
			canvas.drawText(letters[i], getWidth() / 2f, h * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Slice from y: in an 810 px view, y = 95 gives 95 / 810 * 27 = 3.17, cast to 3, letter D;
		// a y at or past the bottom gives 27 or more and is dropped by the range check.
		int i = (int) (event.getY() / getHeight() * letters.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
		} else if (i != choose && i >= 0 && i < letters.length) {
			// Reached only when the slice differs from the last one, so dragging within one letter
			// does not repeat the callback.
			choose = i;
			if (listener != null) {
				listener.onTouchingLetterChanged(letters[i]);
			}
			if (textView != null) {
				textView.setText(letters[i]);
				textView.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Returning true takes the whole gesture, so the move and up events keep coming to this
		// view.
		return true;
	}

	/** 触摸的字母改变时的回调 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
