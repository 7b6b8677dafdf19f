/*
 * Lets the user type feedback and send it to the server, then shows the server's reply as a toast
 * and closes the screen. Submit starts GetDataAsyncTasksk only when the trimmed text is non-empty.
 * The task URL-encodes the text and calls AccessFactory.getFeedBack with the session id and auth
 * from the Application. The reply comes back through the FeedBack callback, which posts the bean
 * to the handler so that the toast and finish run on the main thread.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.content.Context;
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
import com.garvavia.everyone.data.bean.FeedBackBean;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.FeedBack;
import com.garvavia.everyone.view.widget.LoadingToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 * 功能说明：个人中的反馈意见页面
 * 
 * */
public class PersonOpinionActivity extends Activity implements FeedBack {

	private ImageButton back;
	private TextView title;
	private ImageButton submint;
	private AccessFactory accessFactory;
	private LoadingToast toast;
	private Application application;
	private EditText edittext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_opinion);
		application = (Application) getApplicationContext();
		findView();
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.top_title);
		edittext =(EditText)findViewById(R.id.person_opinion_content);
		title.setText("意见反馈");

		accessFactory = new AccessFactory(this, this);
		submint = (ImageButton) findViewById(R.id.person_opinion_submit);
		submint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String content = edittext.getText().toString().trim();
				// Text that is empty after trimming shows an error tip and sends nothing.
				if (!content.equals("") && content != null) {
					//点击事件
					new GetDataAsyncTasksk().execute("");
				} else {
					showTips(R.drawable.tips_error, "请输入反馈内容");
				}

			}
		});
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	/**
	 * Reuses a single LoadingToast. It is created on the first call; later calls cancel it first,
	 * but only below Ice Cream Sandwich. The icon and text are set on every call.
	 */
	private void showTips(int iconResId, String text) {
		if (toast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				toast.cancel();
			}
		} else {
			toast = LoadingToast.makeText_2(getApplication().getBaseContext(),
					text, Toast.LENGTH_SHORT);
		}
		toast.show();
		toast.setIcon(iconResId);
		toast.setText(text);
	}
	/**
	 * handler通知UI线程
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			FeedBackBean beans =  (FeedBackBean) msg.obj;
            // States 0 and 1 both show the server message and close the screen, with an error or a
            // success icon. Any other state does neither.
            switch (beans.getStates()) {
			case 0:
				showTips(R.drawable.tips_error, beans.getStatemsg());
				finish();
				break;
			case 1:
				showTips(R.drawable.tips_success, beans.getStatemsg());
				finish();
				break;
			}

			super.handleMessage(msg);

		};
	};

	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... obj) {
			String edit = edittext.getText().toString().trim();
			try {
				// Encodes the text as UTF-8 so that it can go into the query string. If encoding
				// fails, the trimmed text is sent unencoded.
				edit = URLEncoder.encode(edit,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			accessFactory.getFeedBack("https://portal.example:8068/ezm/plugsRenRenDB.do?ac=feedback&title=renrentong&content="+edit,application.getSessionid(),application.getAuth());
			return null;
		}

	}

	@Override
	public void feedback(Context context, FeedBackBean bean) {
		Message msg = new Message();
		msg.obj  = bean;
		handler.sendMessage(msg);
	}

}
