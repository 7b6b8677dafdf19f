/*
 * Shows the signed-in user's profile screen, filled from values held by Application, and starts
 * three jobs from its rows and buttons: a version check, an APK download and install, and a logout
 * request. Each job runs off the main thread and reports back by sending a numbered message to
 * handler, which makes all dialog and screen changes on the main thread. Messages 1 and 5 end the
 * version check, 2 ends the download, and 3 and 4 end logout. The version check sets versionInfo,
 * which the update dialog and the download task read later, and the download sets apkFile for
 * installApk. Logout, the ChangingPassWord callback this activity gives to factory, turns a logout
 * result into message 3 or 4.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.ChangePassResult;
import com.garvavia.everyone.data.bean.LogoutBean;
import com.garvavia.everyone.data.bean.VersionInfo;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.ChangingPassWord;
import com.garvavia.everyone.data.util.DownloadManager;
import com.garvavia.everyone.data.util.LoadingService;
import com.garvavia.everyone.view.util.ImageLoader4setting;
import com.garvavia.everyone.view.widget.LoadingDialog;
import com.garvavia.everyone.view.widget.LoadingToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人中心
 * 
 */
public class MainPersonalActivity extends Activity implements ChangingPassWord {

	private TextView title;
	private ImageButton back, logout;
	private RelativeLayout opinion_layout, password_layout, cache_layout,
			version_layout, handset_layout;
	private ImageView img_ava,imageView;
	private Application application;
	private ImageLoader4setting loader;
	private AccessFactory factory;
	/**
	 * Read once in onCreate from Application and sent with the logout request, so a later change
	 * in Application is not seen here.
	 */
	private String sessionid, auth;
	private String imagePath;
	/**
	 * Holds only the most recent dialog built by showMessage.
	 */
	private AlertDialog dialog;
	/**
	 * Built on the first showTips call and reused by every later call.
	 */
	private LoadingToast toast;
	/**
	 * The "checking" dialog, created anew for each version check and dismissed by message 1 or 5.
	 */
	private LoadingDialog load;
	/**
	 * Written by the version-check thread and read by handler message 1, showUpDialog and
	 * DownloadApkTask; it is null after a failed check.
	 */
	public VersionInfo versionInfo;
	/**
	 * Progress dialog for the download, created by the update dialog's OK button and dismissed on
	 * message 2 or on a download failure.
	 */
	public ProgressDialog mPb;
	/**
	 * Set by DownloadApkTask to the file DownloadManager returns; installApk checks it before use.
	 */
	public File apkFile;
	private TextView curVersion;
	/**
	 * Only whether this extra is null is used, in findView.
	 */
	private String sliding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal);
		application = (Application) getApplicationContext();
		// The activity is passed twice, once as Context and once as the ChangingPassWord this
		// class implements.
		factory = new AccessFactory(this, this);
		sessionid = application.getSessionid();
		auth = application.getAuth();
		Intent intent = getIntent();
		
		sliding = intent.getStringExtra("sliding");
		
		
		findView();
	}

	/**
	 * Created while the activity is constructed on the main thread, so it binds to the main Looper
	 * and handleMessage runs there; worker threads send numbered messages here instead of touching
	 * views.
	 */
	public Handler handler = new Handler() {
		private int patch = 0, pageVs = 0;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Versions are compared part by part: major, then minor, then the third part, a
				// later part only where the earlier ones tie. A missing third part leaves that field
				// at its current value, which is 0 until one is parsed. For example, server "1.3"
				// against installed "1.2.5": the majors tie and 3 > 2, so the update dialog opens;
				// server "0.5" against "1.0.0" is older, since 0 < 1.
				String[] parse = versionInfo.getVersionName().split("\\.");
				int major = Integer.parseInt(parse[0].trim());
				int minor = Integer.parseInt(parse[1].trim());
				if (parse.length > 2) {
					patch = Integer.parseInt(parse[2].trim());
				}
				// getVersionName returns the installed package's versionName, which needs at least
				// two dot-separated numeric parts; a non-numeric part makes parseInt throw
				// NumberFormatException.
				String[] page_VS = getVersionName().split("\\.");
				int pageV = Integer.parseInt(page_VS[0].trim());
				int pageL = Integer.parseInt(page_VS[1].trim());
				if (page_VS.length > 2) {
					pageVs = Integer.parseInt(page_VS[2].trim());
				}
				if (load != null && load.isShowing()) {
					load.dismiss();
				}
				if (major > pageV) {
					showUpDialog();
				} else if (major == pageV && minor > pageL) {

					showUpDialog();
				} else if (major == pageV && minor == pageL && patch > pageVs) {

					showUpDialog();
				} else {
					showMessage("当前版本已是最新版本!");
				}
				// The row was made unclickable when the check started, so it takes taps again only
				// once the result is shown.
				version_layout.setClickable(true);
				break;
			case 2:
				mPb.dismiss();
				// installApk checks apkFile before handing it to the installer.
				installApk();
				break;
			case 3:
				// finish() runs before the login screen starts; FLAG_ACTIVITY_CLEAR_TOP closes any
				// activities above an existing LoginActivity in the task.
				MainPersonalActivity.this.finish();
				Intent intent = new Intent();
				intent.setClass(MainPersonalActivity.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MainPersonalActivity.this.startActivity(intent);
				break;
			case 4:
				showTips(R.drawable.tips_error, "注销失败，请检查网络");
				break;
			case 5:
				// The check is over: its dialog closes and the row takes a tap again, as with 1.
				if (load != null && load.isShowing()) {
					load.dismiss();
				}
				version_layout.setClickable(true);
				showTips(R.drawable.tips_error, "网络出现异常,无法检测版本号");
				break;
			default:
				break;
			}
		}
	};

	private OnClickListener layoutClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.cache_layout:
				showTips(R.drawable.tips_smile, "已经清理完成");
				break;
			case R.id.version_layout:
				// The row stays unclickable until handler gets message 1 or 5, so repeated taps
				// cannot start overlapping checks.
				load = new LoadingDialog(MainPersonalActivity.this, "正在检测");
				load.show();
				version_layout.setClickable(false);
				getServiceVersion();
				break;

			case R.id.opinion_layout:
				intent.setClass(MainPersonalActivity.this,
						PersonOpinionActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			case R.id.handset_layout:
				intent.setClass(MainPersonalActivity.this,
						EditPictureActivity.class);
				// The editor receives the current avatar path; when this screen comes back,
				// onStart reloads the avatar.
				intent.putExtra("url", application.getImgpath());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			case R.id.password_layout:
				intent.setClass(MainPersonalActivity.this,
						PersonPassWordActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			}
		}
	};

	private OnClickListener backClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			MainPersonalActivity.this.finish();
		}
	};

	/**
	 * 找到View
	 */
	private void findView() {
		// Without a sliding extra, the back button is hidden and keyBackClickCount starts at 0, so
		// leaving takes two back presses. With the extra, the back button shows and the count
		// starts at 1, so the first back press finishes the activity.
		back = (ImageButton) findViewById(R.id.top_back);
		logout = (ImageButton) findViewById(R.id.top_sure);
		logout.setImageResource(R.drawable.logout);
		logout.setVisibility(View.VISIBLE);
		
		if(sliding == null){
			back.setVisibility(View.INVISIBLE);
			keyBackClickCount = 0;
		}else{
			back.setVisibility(View.VISIBLE);
			keyBackClickCount = 1;
		}
		
		back.setOnClickListener(backClickListener);
		logout.setOnClickListener(logoutClickListener);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("个人中心");

		cache_layout = (RelativeLayout) findViewById(R.id.cache_layout);
		cache_layout.setOnClickListener(this.layoutClickListener);

		version_layout = (RelativeLayout) findViewById(R.id.version_layout);
		version_layout.setOnClickListener(this.layoutClickListener);

		opinion_layout = (RelativeLayout) findViewById(R.id.opinion_layout);
		opinion_layout.setOnClickListener(layoutClickListener);

		handset_layout = (RelativeLayout) findViewById(R.id.handset_layout);
		handset_layout.setOnClickListener(layoutClickListener);

		password_layout = (RelativeLayout) findViewById(R.id.password_layout);
		password_layout.setOnClickListener(layoutClickListener);

		img_ava = (ImageView) findViewById(R.id.img_ava);
		loader = new ImageLoader4setting(this);
		imagePath = application.getImgpath();
		loader.DisplayImage(application.getImgpath(), img_ava);
		TextView name = (TextView) findViewById(R.id.name_personal);
		TextView curVersion = (TextView) findViewById(R.id.cur_version);
		// Shown as "v" followed by the installed versionName, for example v1.2.5.
		curVersion.setText("v" + getVersionName());
		name.setText(application.getUsername());
		TextView school = (TextView) findViewById(R.id.school_personal);
		school.setText(application.getSchoolname());
		TextView class_ = (TextView) findViewById(R.id.class_personal);
		
		int type = application.getUserType();
		// User type 2 gets an empty class line, and every other type shows getClassname().
		if(type == 2){
			class_.setText("");
		}else{
			class_.setText(application.getClassname());
		}
		
		
		
		
		TextView balance = (TextView) findViewById(R.id.balance_personal);
		balance.setText(application.getBalance());
		TextView credit = (TextView) findViewById(R.id.credit_personal);
		credit.setText(application.getCredit());
		imageView=(ImageView) findViewById(R.id.iv_personal_rank);
		// A null rank leaves the image the layout set; a non-numeric rank makes parseInt throw
		// NumberFormatException out of onCreate.
		if(application.getRank() !=null){
			setRank(Integer.parseInt(application.getRank()));
			imageView.invalidate();
		}
	}

	@Override
	protected void onStart() {
		// Runs on every start, including returns from the screens the rows open. Because it reads
		// application.getImgpath() again instead of the cached imagePath, the avatar follows a
		// path that changed while the user was away.
		downLoadHeadPic();
		super.onStart();
	}

	/**
	 * 加载头像
	 */
	public void downLoadHeadPic() {
		// 默认背景为空
		img_ava.setBackgroundDrawable(null);
		loader.DisplayImage(application.getImgpath(), img_ava);
		System.out.println();

	}

	/**
	 * 注销
	 */
	private OnClickListener logoutClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			String path2 = "https://server.example:8068/ezm/plugsRenRenDB.do?ac=logout";
			// The second argument is the operation code, and GetDataAsyncTasksk acts only on 1,
			// which sends logout with the sessionid and auth read in onCreate.
			new GetDataAsyncTasksk().execute(path2, 1); // 异步任务拉取数据

		}
	};

	/**
	 * 按两次back退出
	 */
	private int keyBackClickCount = 0;

	/**
	 * The switch reads keyBackClickCount and then increments it. From 0 it shows a press-again
	 * toast and schedules a reset to 0 after 3000 ms; a count of 1 finishes. Example: a press at
	 * t=0 moves 0 to 1, and a press at t=2 s sees 1 and finishes. A second press at t=4 s would
	 * find 0 again and only warn. Counts of 2 or more do nothing, and the back key is consumed in
	 * every case.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (keyBackClickCount++) {
			case 0:
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						// Runs on the Timer's own thread, not on the main thread.
						keyBackClickCount = 0;
					}
				}, 3000);
				break;
			case 1:
				finish();
				break;
			default:
				break;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showTips(int resId, String text) {
		if (toast != null) {
			// Below ICE_CREAM_SANDWICH, the reused toast is cancelled before it is shown again; on
			// newer versions show is called on it directly.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				toast.cancel();
			}
		} else {
			// Built from the application's base context rather than this activity, using the first
			// call's text; later calls pass their icon and text through setIcon and setText.
			toast = LoadingToast.makeText_2(getApplication().getBaseContext(),
					text, Toast.LENGTH_SHORT);
		}
		toast.show();
		toast.setIcon(resId);
		toast.setText(text);

	}

	/**
	 * 获取服务器版本
	 */
	public void getServiceVersion() {
		// Network work runs off the main thread, and results go to handler as messages. A
		// version read sends 1; an exception or no version sends 5, and an earlier check's
		// versionInfo is dropped so that it is not shown again.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {
					String path = "https://server.example:8068/ezm/plugsRenRenDB.do?ac=updateversion&type=android";
					versionInfo = LoadingService.getUpdateInfo(path);
				} catch (Exception e) {
					e.printStackTrace();
					versionInfo = null;
				}
				if (versionInfo != null) {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 5;
					handler.sendMessage(message);
				}
				return null;
			}
		}.execute();

	}

	/**
	 * 获取当前版本
	 */
	public String getVersionName() {
		PackageInfo packInfo = null;
		try {
			PackageManager packageManager = getPackageManager();
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packInfo.versionName;
	}

	/**
	 * Opens the custom update dialog with versionInfo's description, so it needs a successful
	 * check first. Cancel only closes the dialog. OK opens a non-cancelable horizontal progress
	 * dialog, closes the update dialog and starts DownloadApkTask on a new thread.
	 */
	public void showUpDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// AlertDialog sets up its window content when it is shown, so the custom layout is put on
		// the window after show().
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.updialog);
		TextView text = (TextView) window.findViewById(R.id.dectv);
		text.setText(versionInfo.getDescription());
		ImageButton canle = (ImageButton) window.findViewById(R.id.calen);
		canle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		ImageButton ok = (ImageButton) window.findViewById(R.id.grade);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPb = new ProgressDialog(MainPersonalActivity.this);
				// Because it is not cancelable, it stays until message 2 or a download failure
				// dismisses it.
				mPb.setCancelable(false);
				mPb.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mPb.setMessage("正在下载最新的apk");
				mPb.show();
				dlg.cancel();
				new Thread(new DownloadApkTask()).start();

			}
		});

	}

	/**
	 * 下载和安装APK任务
	 * 
	 */
	public final class DownloadApkTask implements Runnable {
		/**
		 * Runs on its own thread. It prepares a Looper and ends in Looper.loop(), so the thread
		 * keeps running after the download instead of returning. Without mounted external storage
		 * there is nowhere to download to: mPb closes and the failure is shown.
		 */
		@Override
		public void run() {
			Looper.prepare();
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				try {
					SystemClock.sleep(2000);
					String apkPath = versionInfo.getDownPath();
					// The returned file is kept in apkFile; installApk reads it on the main thread
					// after message 2 arrives.
					apkFile = DownloadManager.downloadApk(apkPath, mPb);
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
					Looper.loop();
				} catch (Exception e) {
					e.printStackTrace();
					mPb.dismiss();
					showMessage("更新版本版本失败!");
				}
			} else {
				mPb.dismiss();
				showMessage("更新版本版本失败!");
			}
			Looper.loop();
		}
	}

	/**
	 * Hands apkFile to the system installer through an ACTION_VIEW intent with the package-archive
	 * MIME type, but only once isSignedAsThisApp accepts it; otherwise it shows the failure
	 * dialog.
	 */
	protected void installApk() {
		if (!isSignedAsThisApp(apkFile)) {
			showMessage("更新版本版本失败!");
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Accepts the file only if it exists, parses as a package archive with at least one signature,
	 * carries this app's package name, and matches the installed app's signatures. Any failed step
	 * returns false, including the installed package not being found.
	 */
	private boolean isSignedAsThisApp(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the lengths and then each pair in order, so an extra, missing
			// or reordered signature fails.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 信息展示提示
	 */
	public void showMessage(String msg) {
		// Builds a new dialog on each call; the button's listener is empty, so tapping it only
		// closes the dialog.
		dialog = new AlertDialog.Builder(this).setIcon(null).setTitle("提示")
				.setMessage(msg)
				.setPositiveButton("知道啦", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		dialog.show();
	}

	/**
	 * 异步任务请求数据
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {// 参数1是服务器接口，参数2是区分操作
			// Only code 1 triggers a request, and the task returns null in every case.
			int code = (Integer) params[1];
			if (code == 1) {
				factory.getLogOut(((String) params[0]), code, sessionid, auth);// 注销
			}
			return null;
		}
	}

	/**
	 * A bean with status "1" sends message 3, which moves to login. A null bean sends 4, the
	 * network tip. A bean with any other status sends nothing, so the screen stays as it is.
	 * Results go through handler so that the screen work runs on the main thread.
	 */
	@Override
	public void Logout(Context context, LogoutBean bean, List<LogoutBean> list,
			int loadcode) {
		if (bean != null) {
			if ("1".equals(bean.getStatus())) {
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 4;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Part of ChangingPassWord; this screen does nothing with password results.
	 */
	@Override
	public void changingpassword(Context context, ChangePassResult bean) {

	}

	/**
	 * Maps ranks 1 to 62 to drawables rank1 to rank62, so 7 shows rank7; any other value leaves
	 * the image unchanged.
	 */
	public void setRank(int rank) {
		switch (rank) {
		case 1:
			imageView.setImageResource(R.drawable.rank1);
			break;
		case 2:
			imageView.setImageResource(R.drawable.rank2);
			break;
		case 3:
			imageView.setImageResource(R.drawable.rank3);
			break;
		case 4:
			imageView.setImageResource(R.drawable.rank4);
			break;
		case 5:
			imageView.setImageResource(R.drawable.rank5);
			break;
		case 6:
			imageView.setImageResource(R.drawable.rank6);
			break;
		case 7:
			imageView.setImageResource(R.drawable.rank7);
			break;
		case 8:
			imageView.setImageResource(R.drawable.rank8);
			break;
		case 9:
			imageView.setImageResource(R.drawable.rank9);
			break;
		case 10:
			imageView.setImageResource(R.drawable.rank10);
			break;
		case 11:
			imageView.setImageResource(R.drawable.rank11);
			break;
		case 12:
			imageView.setImageResource(R.drawable.rank12);
			break;
		case 13:
			imageView.setImageResource(R.drawable.rank13);
			break;
		case 14:
			imageView.setImageResource(R.drawable.rank14);
			break;
		case 15:
			imageView.setImageResource(R.drawable.rank15);
			break;
		case 16:
			imageView.setImageResource(R.drawable.rank16);
			break;
		case 17:
			imageView.setImageResource(R.drawable.rank17);
			break;
		case 18:
			imageView.setImageResource(R.drawable.rank18);
			break;
		case 19:
			imageView.setImageResource(R.drawable.rank19);
			break;
		case 20:
			imageView.setImageResource(R.drawable.rank20);
			break;
		case 21:
			imageView.setImageResource(R.drawable.rank21);
			break;
		case 22:
			imageView.setImageResource(R.drawable.rank22);
			break;
		case 23:
			imageView.setImageResource(R.drawable.rank23);
			break;
		case 24:
			imageView.setImageResource(R.drawable.rank24);
			break;
		case 25:
			imageView.setImageResource(R.drawable.rank25);
			break;
		case 26:
			imageView.setImageResource(R.drawable.rank26);
			break;
		case 27:
			imageView.setImageResource(R.drawable.rank27);
			break;
		case 28:
			imageView.setImageResource(R.drawable.rank28);
			break;
		case 29:
			imageView.setImageResource(R.drawable.rank29);
			break;
		case 30:
			imageView.setImageResource(R.drawable.rank30);
			break;
		case 31:
			imageView.setImageResource(R.drawable.rank31);
			break;
		case 32:
			imageView.setImageResource(R.drawable.rank32);
			break;
		case 33:
			imageView.setImageResource(R.drawable.rank33);
			break;
		case 34:
			imageView.setImageResource(R.drawable.rank34);
			break;
		case 35:
			imageView.setImageResource(R.drawable.rank35);
			break;
		case 36:
			imageView.setImageResource(R.drawable.rank36);
			break;
		case 37:
			imageView.setImageResource(R.drawable.rank37);
			break;
		case 38:
			imageView.setImageResource(R.drawable.rank38);
			break;
		case 39:
			imageView.setImageResource(R.drawable.rank39);
			break;
		case 40:
			imageView.setImageResource(R.drawable.rank40);
			break;
		case 41:
			imageView.setImageResource(R.drawable.rank41);
			break;
		case 42:
			imageView.setImageResource(R.drawable.rank42);
			break;
		case 43:
			imageView.setImageResource(R.drawable.rank43);
			break;
		case 44:
			imageView.setImageResource(R.drawable.rank44);
			break;
		case 45:
			imageView.setImageResource(R.drawable.rank45);
			break;
		case 46:
			imageView.setImageResource(R.drawable.rank46);
			break;
		case 47:
			imageView.setImageResource(R.drawable.rank47);
			break;
		case 48:
			imageView.setImageResource(R.drawable.rank48);
			break;
		case 49:
			imageView.setImageResource(R.drawable.rank49);
			break;
		case 50:
			imageView.setImageResource(R.drawable.rank50);
			break;
		case 51:
			imageView.setImageResource(R.drawable.rank51);
			break;
		case 52:
			imageView.setImageResource(R.drawable.rank52);
			break;
		case 53:
			imageView.setImageResource(R.drawable.rank53);
			break;
		case 54:
			imageView.setImageResource(R.drawable.rank54);
			break;
		case 55:
			imageView.setImageResource(R.drawable.rank55);
			break;
		case 56:
			imageView.setImageResource(R.drawable.rank56);
			break;
		case 57:
			imageView.setImageResource(R.drawable.rank57);
			break;
		case 58:
			imageView.setImageResource(R.drawable.rank58);
			break;
		case 59:
			imageView.setImageResource(R.drawable.rank59);
			break;
		case 60:
			imageView.setImageResource(R.drawable.rank60);
			break;
		case 61:
			imageView.setImageResource(R.drawable.rank61);
			break;
		case 62:
			imageView.setImageResource(R.drawable.rank62);
			break;
		}

	}

}
