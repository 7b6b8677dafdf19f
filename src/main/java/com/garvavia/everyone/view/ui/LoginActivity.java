/*
 * Runs the member login screen. On creation it restores saved credentials from a private
 * preferences file. On tap it validates both fields, URL-encodes them into a login query and runs
 * the request on a background AsyncTask through AccessFactory, which is built with this activity
 * as its callback. Afflux turns each result into a Message for the main-thread handler. On success
 * the handler copies the session fields into the shared Application object, saves or clears the
 * remembered credentials, and opens the main screen that matches the user type. The back key needs
 * two presses within three seconds to close.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.StatusBean;
import com.garvavia.everyone.data.bean.VersionInfo;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.Afflux_StatuBean;
import com.garvavia.everyone.view.widget.LoadingDialog;
import com.garvavia.everyone.view.widget.LoadingToast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/** 
 * @Description: 登录界面
 */

public class LoginActivity extends Activity implements
		Afflux_StatuBean {
	
	public File apkFile;	
	public ProgressDialog mPb;
	public VersionInfo versionInfo;
	
	private EditText nameET;//会员号
	private EditText pwdET;//密码
	private ImageButton login;
	private ImageButton enroll;
	private ImageButton back;
	private TextView title;
	private AccessFactory factory;
	private LoadingDialog dialog;
	private LoadingToast toast;
	private InputMethodManager imm;
	private Application application; // Application对象
	private CheckBox cb; // 记住密码复选框

	private SharedPreferences preferences_cb; // 记住密码
	/**
	 * Holds the stored "isFirst" value read in onCreate, which is -1 when nothing was ever saved;
	 * remberpassword uses it to decide what to write back.
	 */
	private int isFirst;
	/**
	 * Captured together with pwd at click time, so remberpassword saves exactly what was sent
	 * rather than whatever the fields hold later.
	 */
	private String username;
	private String pwd;
	/**
	 * Built during construction on the main thread, so handleMessage can touch views and toasts;
	 * arg1 is 1 for a login result and 2 for a network failure, as set in Afflux.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Done before the switch so the loading dialog from the click listener closes on
			// either kind of reply.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.arg1) {
			case 1:
				StatusBean bean = (StatusBean) msg.obj;
				// A status value of 0 is a rejected login and shows the returned message; any
				// other value is treated as success.
				if (bean.getStatusValue() == 0) {
					showTips(R.drawable.tips_error, bean.getMessage());
				} else {
					showTips(R.drawable.tips_smile, bean.getMessage());
					Intent intent = new Intent();
					int userType = bean.getUsertype();
					application.setUserType(userType);
					application.setAuth(bean.getAuth());
					application.setUsername(bean.getUsername());
					application.setSessionid(bean.getSessionid());
					application.setClassname(bean.getClassname());
					application.setImgpath(bean.getImgpath());
					application.setSchoolname(bean.getSchoolname());
					application.setBalance(bean.getBalance());
					application.setCredit(bean.getCredit());
					application.setRank(bean.getRank());
					// Runs only on success, after Application is populated, so failed attempts
					// never overwrite the remembered credentials.
					remberpassword();
					// User types 1, 2 and 3 select the student, teacher and parent main screens
					// respectively.
					if (userType == 1) {
						intent.setClass(LoginActivity.this, MainStudentActivity.class);
					}else if (userType == 2) {
						intent.setClass(LoginActivity.this, MainTeacherActivity.class);
					}else if (userType == 3) {
						intent.setClass(LoginActivity.this, MainParentsActivity.class);
					}
					startActivity(intent);
					// Finishing removes the login screen from the back stack, and the transition
					// override applies the slide animation to this switch.
					finish();
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}
				break;
			case 2:
				showTips(R.drawable.tips_error, "请检查您的网络连接");
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Advances the stored counter from -1 to 0 or from 0 to 1 and writes nothing for it once it is
	 * 1. When the box is unchecked, the name and password are saved as empty strings, so onCreate
	 * shows blank fields next time. commit writes synchronously.
	 */
	public void remberpassword() {
		SharedPreferences.Editor editor_cb = preferences_cb.edit();
		if (isFirst == -1) {
			editor_cb.putInt("isFirst", 0);
		} else if (isFirst == 0) {
			editor_cb.putInt("isFirst", 1);
		}
		if (cb.isChecked()) {
			editor_cb.putBoolean("cb", true);
			editor_cb.putString("username", username);
			editor_cb.putString("password", pwd);
			Log.i("密码", "记住了");
		} else {
			editor_cb.putBoolean("cb", false);
			editor_cb.putString("username", "");
			editor_cb.putString("password", "");
		}
		editor_cb.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		application = (Application) getApplicationContext();
		factory = new AccessFactory(this, this);
		findView();

		preferences_cb = getSharedPreferences("password_cb", MODE_PRIVATE);
		// A default of -1 marks a first run and feeds remberpassword's counter logic.
		isFirst = preferences_cb.getInt("isFirst", -1);
		cb.setChecked(preferences_cb.getBoolean("cb", false));
		nameET.setText(preferences_cb.getString("username", ""));
		pwdET.setText(preferences_cb.getString("password", ""));
	}

	/**
	 * 
	 * @Description:初始化实例 void
	 */
	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("会员登录");
		
		nameET = (EditText) findViewById(R.id.login_et_name);
		pwdET=(EditText) findViewById(R.id.login_et_pwd);
		login=(ImageButton) findViewById(R.id.login_btn_reg);
		login.setOnClickListener(loginClickListener);
		enroll=(ImageButton) findViewById(R.id.login_btn_enroll);
		enroll.setOnClickListener(enrollClickListener);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		cb = (CheckBox) findViewById(R.id.password_cb);
	}
	
	/**
	 * Shows the dialog before validation; isStatu dismisses it itself when a field is empty.
	 */
	private View.OnClickListener loginClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dialog=new LoadingDialog(LoginActivity.this,"正在登录");
			dialog.show();
			username=nameET.getText().toString();
			pwd=pwdET.getText().toString();
			boolean statu=isStatu(username,pwd);
			if(statu)
			{
				String path;
				try {
					// 用户名和密码需编码后再拼入查询参数
					path=String.format("https://portal.example:8068/ezm/plugsRenRenDB.do?ac=login&username=%s&password=%s",
							URLEncoder.encode(username, "UTF-8"), URLEncoder.encode(pwd, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// Every Java platform must support UTF-8, so this branch is not expected to
					// run, but it still closes the dialog before returning.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					return;
				}
				// The second argument is parsed back to an int in doInBackground and passed to
				// getLoginJson as the request code.
				new GetDataAsyncTasksk().execute(path, "1");
			}
		}
	};
	private View.OnClickListener enrollClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showTips(R.drawable.tips_error, "注册暂未开放");
		}
	};

	/**
	 * 检测账号和密码：用户名不能为空，密码不能为空
	 * 
	 * @param user
	 * @param pwd
	 * @return
	 */
	private boolean isStatu(String user, String pwd) {
		// Checks the name before the password, so when both are empty only the name tip appears.
		boolean statu = false;
		if ("".equals(user) || user == null) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			showTips(R.drawable.tips_error, "会员号不能为空");
		} else if ("".equals(pwd) || pwd == null) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			showTips(R.drawable.tips_error, "密码不能为空");
		} else {
			statu = true;
		}
		return statu;
	}

	/**
	 * Creates one LoadingToast from the application context and reuses it. Below API 14 the
	 * previous toast is cancelled first. The icon and text are set on every call, so each tip
	 * replaces the last one instead of queueing.
	 */
	private void showTips(int icon, String content) {
		if (toast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				toast.cancel();
			}
		} else {
			toast = LoadingToast.makeText_2(getApplication().getBaseContext(),
					content, Toast.LENGTH_SHORT);
		}
		toast.show();
		toast.setIcon(icon);
		toast.setText(content);
	}

	@Override
	public void Afflux(Context context, StatusBean bean, int pageNumber,int loadcode) {
		Message msg;
		if (loadcode == 1) {		
			msg = new Message();
			msg.arg1 = 1;
			msg.obj = bean;
			handler.sendMessage(msg);
			} else if (loadcode == 2) {
			msg = new Message();
			msg.arg1 = 2;
			handler.sendMessage(msg);// 网络联接问题
		}
		}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * 0 means idle and 1 means one back press is pending; both onResume and the timer reset it to
	 * 0.
	 */
	private int keyBackClickCount=0;

	@Override
	protected void onResume() {
		super.onResume();
		keyBackClickCount = 0;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsume = false;// 默认了未消费
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The post-increment reads the old value: the first press reads 0, shows the tip and
			// sets the count to 1, and a second press within 3000 ms reads 1 and finishes.
			switch (keyBackClickCount++) {
			case 0:
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						keyBackClickCount = 0;
					}
				}, 3000);
				break;
			case 1:
				finish();
				break;
			}
			isConsume = true;
		} else {
			// Every key other than back keeps the default behaviour.
			isConsume = super.onKeyDown(keyCode, event);
		}
		return isConsume;
	}
	
	/**
	 * Runs the blocking factory call off the main thread and returns null, because the result
	 * comes back through Afflux instead.
	 */
	public class GetDataAsyncTasksk extends
			AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {
			int code = Integer.parseInt((String) params[1]);
			factory.getLoginJson((String) params[0], code,null, null);
			return null;
		}
	}
}
