/*
 * Lets the signed-in user change their password and then signs them out. The click handler checks
 * the three trimmed fields and queues two background tasks on AccessFactory: a password-change
 * request, then a logout request. AccessFactory reports back through changingpassword and Logout,
 * which this activity implements. Each callback posts a Message whose arg1 code picks a tip or
 * action in the main-thread handler. The shared ret field carries the change result to the logout
 * task, so a rejected change skips the logout.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.ChangePassResult;
import com.garvavia.everyone.data.bean.LogoutBean;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.ChangingPassWord;
import com.garvavia.everyone.view.widget.LoadingToast;

import java.util.List;

public class PersonPassWordActivity extends Activity implements
		ChangingPassWord{

	private ImageButton back;//返回
	private TextView title;//标题
	private TextView username;//用户名
	private EditText edit_oldpassword;//旧密码
	private EditText edit_newpassword;//新密码
	private EditText edit_newpassword1;//确认密码
	private ImageButton querenall;//完成
	private String oldpass;
	private String newspass;
	private String newspass1;
	private LoadingToast toast;
	private Application application;
	private AccessFactory factory;
	/**
	 * Starts at 0 and is written only by changingpassword. The logout task reads it, so logout
	 * runs unless a negative result was stored before that task starts. volatile makes the
	 * callback's write visible to the worker thread.
	 */
	private volatile int ret;//修改密码的结果, 小于0是服务器拒绝了修改

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_setpwd);
		application = (Application) getApplicationContext();
		findView();
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);

		title = (TextView) findViewById(R.id.top_title);
		title.setText("个人设置");

		username = (TextView) findViewById(R.id.username);
		username.setText(application.getUsername());
		
		edit_oldpassword = (EditText) findViewById(R.id.oldPassword);
		edit_newpassword = (EditText) findViewById(R.id.newpassword);
		edit_newpassword1 = (EditText) findViewById(R.id.newpassword1);
		querenall = (ImageButton) findViewById(R.id.querenall);
		
	/**
	 * 修改密码
	 */
		factory = new AccessFactory(PersonPassWordActivity.this, this);
		querenall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				oldpass = edit_oldpassword.getText().toString().trim();
				newspass = edit_newpassword.getText().toString().trim();// 新密码
				newspass1 = edit_newpassword1.getText().toString().trim();
				
				// All three trimmed fields must be non-empty, so input of only spaces fails here.
				// The two new passwords are not compared on the device; the handler shows the
				// server's result -1 as the mismatch message.
				if(!oldpass.equals("") &&oldpass != null && !newspass.equals("") && newspass != null && !newspass1.equals("") && newspass1 != null){//旧密码新密码都不为空的时候
				
					String path1 = "https://api.example:8068/app/plugsRenRenDB.do?ac=updatepassword&password=";
					// Code 1 tells doInBackground to append the encoded old password and both new
					// passwords to this prefix.
					new GetDataAsyncTasksk().execute(path1,1);
					
					
					/**注销*/
					String path2 = "https://api.example:8068/app/plugsRenRenDB.do?ac=logout";
					// On current platforms execute queues tasks on one serial executor, so this
					// logout task starts only after the change task's doInBackground returns.
					new GetDataAsyncTasksk().execute(path2,2);
						
				}else{
					
					// Each empty field posts its own message, so up to three tips queue in the
					// order new, confirm, old. showTips reuses one toast, so the last text shown
					// replaces the earlier ones.
					if (newspass.equals("") || newspass == null) {
						Message message = new Message();
						message.arg1=12;
						handler.sendMessage(message);
					}

					if (newspass1.equals("") || newspass1 == null) {
						Message message = new Message();
						message.arg1=11;
						handler.sendMessage(message);
					}

					if (oldpass.equals("") || oldpass == null) {
						Message message = new Message();
						message.arg1=10;
						handler.sendMessage(message);
					}
				}	
			}
		});
	}

	/**
	 * 修改密码接口回调获取值
	 */
	@Override
	public void changingpassword(Context context, ChangePassResult bean) {
		// The server's result goes straight into arg1, so it shares one switch with the local
		// codes 10–12 and the logout codes 3 and 4.
		int result = bean.getRet();
		ret = result;
		Message messages=new Message();
		messages.arg1 = result;
		handler.sendMessage(messages);
	}

	/**
	 * Handler信息的反馈
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1 and -1 to -4 are change results and close the screen; 2 is a network tip; 3 and 4
			// come from Logout; 10–12 come from local checks. Any other value shows nothing.
			switch (msg.arg1) {
			case 1:
				showTips(R.drawable.tips_success, "密码修改成功,请退出后重新登录");
				finish();
				break;
			case -1:
				showTips(R.drawable.tips_error, "新密码不一致");
				finish();
				break;
			case -2:
				showTips(R.drawable.tips_error, "新密码不合法");
				finish();
				break;
			case -3:
				showTips(R.drawable.tips_error, "没有登录");
				finish();
				break;
			case -4:
				showTips(R.drawable.tips_error, "旧密码不合法");
				finish();
				break;
			case 2:
				showTips(R.drawable.tips_error, "请检查您的网络连接。");
				break;
			// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing LoginActivity in
			// the task, so the user returns to a clean login screen.
			case 3:
				finish();
				Intent intent=new Intent();
				intent.setClass(PersonPassWordActivity.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case 4:
				showTips(R.drawable.tips_error, "注销失败，请检查网络");
				break;
			case 10:
				showTips(R.drawable.tips_error, "旧密码不能为空。");
				break;
			case 11:
				showTips(R.drawable.tips_error, "请确认新密码。");
				break;
			case 12:
				showTips(R.drawable.tips_error, "新密码为空。");
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 异步加载网络数据
	 * 
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {
			// params[0] is the URL prefix and params[1] a boxed Integer code; any other type fails
			// this cast.
			int code = (Integer) params[1];
			if (code == 1) {
				// Uri.encode escapes each password, so "a b" becomes "a%20b". The values come from
				// the fields set by the click that queued this task.
				factory.getChangePassresult(
						params[0] + Uri.encode(oldpass) + "&newpasswd1=" + Uri.encode(newspass) + "&newpasswd2=" + Uri.encode(newspass1)
								, application.getSessionid(),
						application.getAuth());
			}
			// 两个任务依次执行, 修改的结果先到; 服务器拒绝了修改就不注销
			if (code == 2 && ret >= 0) {
				// The code is passed on as loadcode and comes back in Logout.
				factory.getLogOut((String) params[0], code,
						application.getSessionid(), application.getAuth());
			}
			return null;
		}
	}

	private void showTips(int iconResId, String text) {
		// On ICE_CREAM_SANDWICH or later an existing toast is reused without cancelling; on older
		// versions it is cancelled first. The first call creates it with the application's base
		// context.
		if (toast != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			} else {
				toast.cancel();
			}
		} else {
			toast = LoadingToast.makeText_2(getApplication()
					.getBaseContext(), text, Toast.LENGTH_SHORT);
		}
		// The icon and text are set on the same toast object after show, so a reused toast shows
		// the new tip.
		toast.show();
		toast.setIcon(iconResId);
		toast.setText(text);
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * 注销登录
	 */
	@Override
	public void Logout(Context context, LogoutBean bean,
			List<LogoutBean> list, int loadcode) {
		// A null bean posts the logout-failure tip. A bean whose status is not "1" posts nothing,
		// and the screen stays open.
		if (bean != null) {
			if ("1".equals(bean.getStatus())) {
				Message msg=new Message();
				msg.arg1 = 3;
				handler.sendMessage(msg);
			}
		} else {
			Message msg=new Message();
			msg.arg1=4;
			handler.sendMessage(msg);
		}
	}
}
