/*
 * Plays a video stream full screen in a VideoView, taking its address from the 'url' intent extra.
 * onCreate strips line breaks from the address, binds the views, wires the player listeners and
 * starts playback with a time-based auth query added. A cover image stays visible until the player
 * is prepared or fails. The activity closes when playback completes, and a first press of Back
 * asks for confirmation before stopping.
 */
package com.zenvabex.playdemo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zenvabex.untils.AppTools;
import com.zenvabex.untils.Md5;
import com.garvavia.everyone.R;

import java.util.Calendar;

public class RtspActivity extends Activity {
	private String rtspUrl = null;
	private VideoView videoView;
	private ImageView imageview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.play_move);
		// The intent must carry 'url', since a missing extra makes replaceAll throw; carriage
		// returns and newlines are removed so the path is a single line.
		rtspUrl = getIntent().getStringExtra("url").replaceAll("\r", "").replaceAll("\n", "");
		// findView runs first because initView and play both use the fields it sets.
		findView();
		initView();
		System.out.println("rtspUrl"+rtspUrl);
		play(rtspUrl);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		videoView.stopPlayback();
		finish();
	}

	private void findView() {
		videoView = (VideoView) this.findViewById(R.id.rtsp_player);
		imageview = (ImageView) this.findViewById(R.id.videoimageview);
	}

	private void initView() {
		    videoView.setMediaController(new MediaController(this){

		    });
	
	
		videoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoView.setBackgroundDrawable(null);
				imageview.setVisibility(View.GONE);
			}
		});

		videoView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returning false lets VideoView handle the touch as well, so its controller still
				// shows.
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				return false;
			}
		});

		videoView.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				videoView.setBackgroundDrawable(null);
				imageview.setVisibility(View.GONE);
				// Returning false lets VideoView show its own error dialog, which then reaches the
				// completion listener and so calls finish().
				return false;
			}
		});

		videoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
	}

	private void play(String rstpUrl) {
		// Adds '?' without checking, so the address must not already carry a query string.
		videoView.setVideoPath(rtspUrl + "?" + getAuthString());
		videoView.requestFocus();
		videoView.start();
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Only the first event of a press opens the dialog, so held-key repeats are ignored; every
		// key returns false.
		if (keyCoder == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("是否退出播放");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setNeutralButton("确认", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					videoView.stopPlayback();
					RtspActivity.this.setResult(RESULT_OK);
					RtspActivity.this.finish();
				}
			});
			builder.setNegativeButton("取消", null);
			builder.show();
		}
		return false;
	}

	// Builds the "auth=" query parameter: random digits around a time value, a sequence number and an MD5 signature.
	private static String getAuthString() {
		float nSeq = 0;
		Calendar calendar = Calendar.getInstance();
		int nMonth = calendar.get(Calendar.MONTH) + 1;
		int nDay = calendar.get(Calendar.DAY_OF_MONTH);
		int nHour = calendar.get(Calendar.HOUR_OF_DAY);
		int nMin = calendar.get(Calendar.MINUTE);
		int nSecond = calendar.get(Calendar.SECOND);
		// Counts each month as 30 days. For month 3, day 5 at 10:20:30 the result is
		// (3*30+5)*86400 + 10*3600 + 20*60 + 30 = 8245230. MONTH is zero-based, hence the +1.
		long lTime = ((nMonth * 30 + nDay) * 24 * 3600) + nHour * 3600 + nMin
				* 60 + nSecond;
		String sTime = "" + lTime;
		// nSeq is local and starts at 0, so every call gets 1.0, written as "1.0" both in the
		// token and in the hashed text.
		nSeq = (nSeq + 1) % 10000;
		Md5 md5 = new Md5();
		StringBuffer sAuth = new StringBuffer();
		// The MD5 covers only the time text, the fixed salt text and the sequence, not the two
		// random values placed around the time.
		sAuth.append("auth=").append(AppTools.createRandomNum(4, 1))
				.append(sTime).append(AppTools.createRandomNum(4, 1))
				.append("@").append(nSeq).append("@")
				.append(md5.getMD5ofStr(sTime + "AUTH_SALT" + nSeq));
		return sAuth.toString();
	}

}
