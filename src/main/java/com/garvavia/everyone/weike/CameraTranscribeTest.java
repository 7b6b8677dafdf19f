/*
 * Records a video from the camera in full-screen landscape and returns its file path to the
 * caller. When the preview surface is created, the camera is opened for preview and the video size
 * and bitrate are chosen from saved preferences. The first button press releases that camera and
 * starts a MediaRecorder writing an MP4 under JWZT/Video on external storage; the second press
 * stops it and finishes with the path in the VideoPath extra. The camera and recorder fields are
 * shared by the surface callbacks, the button and the lifecycle methods, and each method that
 * frees one sets its field to null.
 */
package com.garvavia.everyone.weike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.garvavia.everyone.R;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class CameraTranscribeTest extends Activity implements
		View.OnClickListener {
	private SurfaceView mSurfaceview = null; // SurfaceView对象：(视图组件)视频显示
	private SurfaceHolder surfaceHolder; // SurfaceHolder对象：(抽象接口)SurfaceView支持类
	private MediaRecorder mediaRecorder;// 录制视频的类
	private boolean startOnClick = true;// true 时点击开始录像，false 时点击结束录像
	private ImageButton startBut;
	private File dir;
	private Camera camera;
	private RSSBean bean;
	private File mRecAudioFile;
	private boolean isPreview;
	/**
	 * Chosen in surfaceCreated from the supported preview sizes; if no listed width matches, they
	 * keep their previous value, 0 at first.
	 */
	private int videoWidth;
	private int videoHeight; // 视频大小
	/**
	 * Video bitrate in K, from the videoCode preference or 1000 by default.
	 */
	private int videocode;// 编码大小
	private int phoneInfo;
	public static final String PREFERENCES_NAME = "JWZT_SetUpConfiguration";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);// 透明
		setContentView(R.layout.trans);
		// Build.VERSION.SDK is a String; this parses it into the API level.
		phoneInfo = new Integer(Build.VERSION.SDK);
		init();
	}

	public void init() {
		startBut = (ImageButton) findViewById(R.id.start);
		startBut.setOnClickListener(CameraTranscribeTest.this);
		bean = new RSSBean();
		mSurfaceview = (SurfaceView) findViewById(R.id.surface);
		// newFilePath has already created JWZT with mkdirs, so a single mkdir is enough for the
		// Video folder beneath it.
		String path = newFilePath() + "/Video/";
		dir = new File(path);
		if (!dir.exists()) {
			dir.mkdir();
		}
		surfaceHolder = mSurfaceview.getHolder();// 取得holder
		surfaceHolder.addCallback(new SurfaceHolder.Callback() { // SurfaceHolder加入回调接口
					// Stops and frees the preview camera, then clears the surface view, holder and
					// recorder references.
					public void surfaceDestroyed(SurfaceHolder holder) {
						if (camera != null) {
							if (isPreview) {
								camera.stopPreview();
								isPreview = false;
							}
							camera.release();
							camera = null;
						}
						mSurfaceview = null;
						surfaceHolder = null;
						mediaRecorder = null;
					}

					public void surfaceCreated(SurfaceHolder holder) {
						try {
							// Opens the first back-facing camera; if another app holds it, open
							// throws and the catch below closes the activity.
							camera = Camera.open(); // Camera.open(int)
											// 的传入参数可选前或后
							Camera.Parameters params = camera.getParameters();
							params.setPreviewFrameRate(15);
							// 设置照片耶的质量和图片格式
							params.setPictureFormat(PixelFormat.JPEG);
							params.set("jpeg-quality", 100);
							camera.setParameters(params);
							camera.setPreviewDisplay(holder);
							camera.startPreview();
							isPreview = true;
							Camera.Parameters p = camera.getParameters();
							List<Camera.Size> sizes = p
									.getSupportedPreviewSizes();
							SharedPreferences myPreferences = getSharedPreferences(
									PREFERENCES_NAME, MODE_PRIVATE);
							String videoSize = myPreferences.getString(
									"videoSize", "");
							System.out.println(videoSize);
							// With no saved size, the loop keeps the last size of width 640 or 720
							// in list order. Example: for [720x480, 640x480] it ends on 640x480,
							// and for [640x480, 720x480] on 720x480.
							if (null == videoSize || "".equals(videoSize)) {
								for (Camera.Size size : sizes) {
									if (size.width == 640) {
										System.out.println("ceshi dsfa");
										System.out.println(size.width);
										videoWidth = size.width;
										videoHeight = size.height;
									} else if (size.width == 720) {
										videoWidth = size.width;
										videoHeight = size.height;
									}
								}
							} else {
								// 标清 accepts widths 320, 352 or 640, again taking the last match
								// in list order; any other saved value leaves the size unchanged.
								if ("标清".equals(videoSize)) {
									for (Camera.Size size : sizes) {
										if (size.width == 320) {
											videoWidth = size.width;
											videoHeight = size.height;
										} else if (size.width == 352) {
											videoWidth = size.width;
											videoHeight = size.height;
										} else if (size.width == 640) {
											videoWidth = size.width;
											videoHeight = size.height;
										}
									}
								} else if ("高清".equals(videoSize)) {
									// 高清 uses the same 640-or-720 rule as the case with no saved
									// size.
									System.out.println("ceshi dsfa");
									for (Camera.Size size : sizes) {
										if (size.width == 640) {
											System.out.println("ceshi dsfa");
											System.out.println(size.width);
											videoWidth = size.width;
											videoHeight = size.height;
										} else if (size.width == 720) {
											videoWidth = size.width;
											videoHeight = size.height;
										}
									}
								}
							}
							String videoCodeText = myPreferences.getString(
									"videoCode", "");
							// A saved value such as "1000K" loses its K and is trimmed to 1000,
							// which later becomes 1000 * 1024 = 1,024,000 bits per second; a value
							// that is still not a number throws into the catch below.
							if (videoCodeText == null || "".equals(videoCodeText)) {
								videocode = 1000;
							} else {
								videoCodeText = videoCodeText.replace("K", "");
								videoCodeText = videoCodeText.trim();
								videocode = new Integer(videoCodeText);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(CameraTranscribeTest.this,
									"相机被占用,打开相机失败", Toast.LENGTH_LONG).show();
							// Failing to open or set up the camera closes the activity with
							// RESULT_OK and no VideoPath extra.
							setResult(RESULT_OK);
							finish();
						}
						// Runs after the try even on failure, keeping the holder the recorder will
						// draw on.
						surfaceHolder = holder;
					}

					public void surfaceChanged(SurfaceHolder holder,
							int format, int width, int height) {
						surfaceHolder = holder;
					}
				});
		// Push buffers were required for camera preview on older Android; newer versions set the
		// type themselves and ignore this call.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	private int hour = 0;
	private int minute = 0;
	private int second = 0;
	private boolean timing;
	private Handler handler = new Handler();
	/**
	 * Counts elapsed time while timing is true, reposting itself before incrementing. Example: at
	 * 0:59, the next tick gives second 60, so minute becomes 1 and second 0.
	 */
	private Runnable task = new Runnable() {
		public void run() {
			if (timing) {
				handler.postDelayed(this, 1000);
				second++;
				if (second >= 60) {
					minute++;
					second = second % 60;
				}
				if (minute >= 60) {
					hour++;
					minute = minute % 60;
				}
			}
		}
	};

	@SuppressLint("NewApi")
	public void onClick(View v) {
		if (startOnClick) {
			startBut.setBackgroundDrawable(null);
			startBut.setBackgroundResource(R.drawable.recorder_button_stop);
			// The preview camera is released so the recorder can open the camera itself through
			// VideoSource.CAMERA, since only one client can hold the camera.
			if (isPreview) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
			second = 0;
			minute = 0;
			hour = 0;
			timing = true;
			mediaRecorder = new MediaRecorder();// 创建mediarecorder对象
			// The setters follow MediaRecorder's required order: sources, then output format, then
			// encoders and size, then output file and prepare; calling them out of order throws
			// IllegalStateException.
			mediaRecorder.reset();
			mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());// 设置在哪个组件进行视频显示的
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);// 设置视频源头来自摄像头
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置音频录制的采集器
			mediaRecorder
					.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);// 设置视频输出格式和音频编码
			mediaRecorder
					.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);// 方式都是统一的
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 设置音频编码格式
			mediaRecorder.setVideoSize(videoWidth, videoHeight);
			try {
				// The name is the 32-character getUUID string, to which createTempFile adds random
				// digits, so each recording goes to a new file.
				mRecAudioFile = File.createTempFile(getUUID(), ".mp4", dir); // 创建临时文件
				Log.d("mRecAudioFile", mRecAudioFile.getAbsolutePath());
			} catch (IOException e) {

				e.printStackTrace();
			}
			try {
				// With no temp file (storage missing or full) this throws into the catch below.
				mediaRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());
				// The stored bitrate is in K; the recorder takes bits per second.
				mediaRecorder.setVideoEncodingBitRate(videocode * 1024);
				// 准备、开始
				mediaRecorder.prepare();
				// The first timer tick comes one second later; timing was set to true above, so
				// the task keeps reposting itself.
				handler.postDelayed(task, 1000);
				mediaRecorder.start();
				Toast.makeText(CameraTranscribeTest.this, "开始录制",
						Toast.LENGTH_SHORT).show();

			} catch (Exception e) {
				new AlertDialog.Builder(CameraTranscribeTest.this)
						.setTitle("提示信息")
						.setMessage("录制失败，不支持该分辨率，请在爆料设置中设置或者使用系统拍摄！")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										finish();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {

									}
								}).show();
			}
			// The next press takes the stop branch.
			startOnClick = startOnClick ? false : true;// 如果正在录制按钮取反
		} else {
			try {
				// Clearing timing first means the pending tick finds it false and does not repost.
				timing = false;
				mediaRecorder.stop();
				mediaRecorder.release();
				mediaRecorder = null;
				Toast.makeText(getApplicationContext(), "录制结束",
						Toast.LENGTH_SHORT).show();
				Log.d("audioFilePath", mRecAudioFile.getAbsolutePath());
				// The caller reads the recorded file's absolute path from the VideoPath extra.
				Intent i = new Intent();
				i.putExtra("VideoPath", mRecAudioFile.getAbsolutePath());
				setResult(RESULT_OK, i);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "出错啦", Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public void onBackPressed() {
		if (mediaRecorder != null) {
			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				// Not started (prepare failed) or too short to hold data: nothing to keep.
				e.printStackTrace();
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
		// Back returns RESULT_OK without the VideoPath extra, after any recorder has been stopped
		// and released.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseMediaRecorder();
		releaseCamera();
	}

	/**
	 * Frees any recorder still held when the activity pauses; the camera is locked only when a
	 * camera object is also held.
	 */
	private void releaseMediaRecorder() {
		if (mediaRecorder != null) {
			// clear recorder configuration
			mediaRecorder.reset();
			// release the recorder object
			mediaRecorder.release();
			mediaRecorder = null;
			// Lock camera for later use i.e taking it back from MediaRecorder
			if (camera != null) {
				camera.lock();
			}
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * A random UUID with its four hyphens removed: the substrings 0-8, 9-13, 14-18, 19-23 and 24
	 * to the end leave 32 hex characters.
	 */
	public static String getUUID() {
		String s = UUID.randomUUID().toString();
		return s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18)
				+ s.substring(19, 23) + s.substring(24);
	}

	public String newFilePath() {
		// Root folder on external storage, created together with any missing parents; its path is
		// returned whether or not creation succeeded.
		String path = Environment.getExternalStorageDirectory() + "/JWZT/";
		File filePath = new File(path);
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		return filePath.getPath();
	}

	public String format(int i) {
		String s = i + "";
		// Pads a one-character result to two, so 7 gives "07"; 12 and -3 already have two
		// characters and stay as they are.
		if (s.length() == 1) {
			s = "0" + s;
		}
		return s;
	}

}
