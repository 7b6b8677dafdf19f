/*
 * Displays one announcement whose title, time and content come from the intent extras put by
 * AnnouncementActivity. onCreate first computes image sizes from the screen width. findView then
 * sets the title and time views, wraps the content in an HTML page and loads that page into the
 * WebView.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvavia.everyone.R;

/**
 * 公告详情
 * 
 */

public class InfoContentsActivity extends Activity {

	private ImageButton back;
	private TextView title;
	private TextView heading;// 头标题
	private TextView puttime;// 发布时间
	private RelativeLayout videoLayout;
	private String title_;
	private String time_;
	private String content_;
	private ImageView video_pic;
	private ImageView video_player;
	private WebView webView;
	private int width1;
	private int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_detial);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 图片的宽度和高度都按屏幕宽度计算
		width1 = (int) (wm.getDefaultDisplay().getWidth() * 0.4);
		// Example: on a 1080-pixel-wide screen, width1 above is 432 and this height is 216.
		height = (int) (wm.getDefaultDisplay().getWidth() * 0.2);
		findView();

	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("公告详情");
		heading = (TextView) findViewById(R.id.tv_show_title_detial);
		puttime = (TextView) findViewById(R.id.tv_show_title_time);
		videoLayout = (RelativeLayout) findViewById(R.id.rl_pic_show);// 标签视频图片背景
		video_pic = (ImageView) findViewById(R.id.iv_show_image_detial);// 视频标签图片
		video_player = (ImageView) findViewById(R.id.iv_show_bf);// 视频标签播放图标
		webView = (WebView) findViewById(R.id.wv_show_html);// 标签内容
		Bundle bundle = getIntent().getExtras();
		title_ = bundle.getString("title");
		time_ = bundle.getString("time");
		// The starting intent must carry extras, and these three keys match the ones
		// AnnouncementActivity puts.
		content_ = "   "+bundle.getString("content");
		heading.setText(title_);
		puttime.setText(time_);
		// The style block indents every paragraph by 2em and centres each img as a block sized
		// from width1 and height, so pictures in the content follow the screen width rather than
		// their own size.
		String html = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"  \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\" ><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style type='text/css'>p{text-indent:2em}</style><title></title><style>img{width:"
				+ width1
				+ "px;height:"
				+ height
				+ ";margin:0 auto; display:block;}</style></head><body>   "
				+ content_ + "</body></html>";
		// A null base URL makes the page load as about:blank, so relative image or link paths in
		// the content have nothing to resolve against.
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		webView.getSettings().setDefaultFontSize(18);
	}

	// 返回按钮的监听事件
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			InfoContentsActivity.this.finish();

		}
	};

}
