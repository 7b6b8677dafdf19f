/*
 * Full-screen viewer that loads the image named by the imgpath extra into a black-backed ImageView
 * built in code. A tap finishes the activity.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garvavia.everyone.view.util.ImageLoader;

/**
 * 动态图片的大图，点一下或返回键关闭
 */
public class MainMoving_LargeImgActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView, so the window hides the status bar from the start.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ImageView image = new ImageView(this);
		image.setBackgroundColor(Color.BLACK);
		setContentView(image);
		new ImageLoader(this).DisplayImage(getIntent().getStringExtra("imgpath"), image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
