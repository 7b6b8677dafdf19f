/*
 * Builds a Toast with a custom view made of an icon followed by text. makeText_2 builds it and
 * keeps the icon and text views, so setIcon and setText can change a toast after it is made; show
 * and cancel pass straight to the Toast.
 */
package com.garvavia.everyone.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带图标的提示
 */
public class LoadingToast {
	private Toast toast;
	private ImageView icon;
	private TextView text;

	/**
	 * The only way to get an instance; the icon stays empty until setIcon is called.
	 */
	public static LoadingToast makeText_2(Context context, CharSequence text, int duration) {
		LoadingToast loadingToast = new LoadingToast();
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(20, 15, 20, 15);
		layout.setBackgroundColor(0xcc000000);
		loadingToast.icon = new ImageView(context);
		loadingToast.text = new TextView(context);
		loadingToast.text.setTextColor(0xffffffff);
		loadingToast.text.setText(text);
		layout.addView(loadingToast.icon);
		layout.addView(loadingToast.text);
		// A Toast made with new plus setView, not Toast.makeText, so the layout above replaces the
		// default toast view.
		loadingToast.toast = new Toast(context);
		loadingToast.toast.setView(layout);
		loadingToast.toast.setDuration(duration);
		return loadingToast;
	}

	public void show() {
		toast.show();
	}

	public void cancel() {
		toast.cancel();
	}

	public void setIcon(int resId) {
		icon.setImageResource(resId);
	}

	public void setText(CharSequence s) {
		text.setText(s);
	}
}
