/*
 * Shows one question, taken from the launching intent's extras, above a list of its replies, and
 * lets the user post a reply. Loading the reply list and posting a reply both run in
 * GetDataAsyncTasksk through AccessFactory, which gets this activity both as its context and as
 * its AskOnline listener. Results given to Ask_Online_All and Ask_Online_ToSe are not applied
 * directly. They are turned into handler messages: 3 for a loaded list, and 1 or 2 for the outcome
 * of a post. A successful post clears the input and reloads the list for the same question id.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.AskaQuestionBean;
import com.garvavia.everyone.data.bean.UpdateOne;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.AskOnline;
import com.garvavia.everyone.view.adapter.ReplyQuestionAdapter;
import com.garvavia.everyone.view.util.ImageLoader4setting;
import com.garvavia.everyone.view.widget.LoadingToast;
import com.garvavia.everyone.view.widget.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuestionReplyActivity extends Activity implements AskOnline {
	private ImageButton back;
	private TextView top_title;
	private List<AskaQuestionBean> list = new ArrayList<AskaQuestionBean>();
	private EditText acount_moreperson;
	private LoadingToast toast;
	private UpdateOne updateons = null;
	/**
	 * Question id from the "question_id" extra, used in both the list URL and the reply URL.
	 */
	private String id = "";
	private ImageView avatar;
	private TextView tv_content;
	private TextView tv_name;
	private TextView tv_time;
	private XListView reply_listview;
	private String title, content, time;
	private ImageLoader4setting loader;
	private String imageurl;
	private ImageButton send_btn;
	private String contacttext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_reply);
		// getExtras() is taken as non-null here, so launching without extras throws a
		// NullPointerException on the next line.
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("question_id");
		imageurl = bundle.getString("question_image");
		title = bundle.getString("question_title");
		content = bundle.getString("question_content");
		time = bundle.getString("question_time");
		findView();

		String path = String
				.format("https://api.example:8068/ezm/plugsRenRenDB.do?ac=questionlist&questionid=%s",
						id);
		// Load code 1 makes GetDataAsyncTasksk request the reply list. The list appears only after
		// message 3 reaches the handler.
		new GetDataAsyncTasksk().execute(path, 1);
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("查看问题");

		acount_moreperson = (EditText) findViewById(R.id.replyquestion);
		send_btn = (ImageButton) findViewById(R.id.send);
		send_btn.setOnClickListener(sendClickListener);

		avatar = (ImageView) findViewById(R.id.moving_content_item_avatar);// 头像
		tv_name = (TextView) findViewById(R.id.moving_content_item_name);// 用户名
		tv_content = (TextView) findViewById(R.id.moving_content_item_content);// 内容
		tv_time = (TextView) findViewById(R.id.moving_content_item_time);// 时间
		tv_name.setText(title);
		tv_content.setText(content);
		tv_time.setText(getFormatDate(time));
		loader = new ImageLoader4setting(this);
		loader.DisplayImage(imageurl, avatar);// 图片渲染
		reply_listview = (XListView) findViewById(R.id.reply_listview);
		reply_listview.setPullLoadEnable(false); // 不允许加载
		reply_listview.setPullRefreshEnable(false);// 不允许下拉
		reply_listview.setFooterDividersEnabled(false);
	}

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there even
	 * when a callback fires on the task's worker. Codes: 1 is a successful post, 2 a failed one, 3
	 * a loaded list.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				showTips(R.drawable.tips_smile, "回答成功");
				acount_moreperson.setText("");
				String path = String
						.format("https://api.example:8068/ezm/plugsRenRenDB.do?ac=questionlist&questionid=%s",
								id);
				new GetDataAsyncTasksk().execute(path, 1);
				break;
			case 2:
				showTips(R.drawable.tips_error, "回答失败");
				break;
			case 3:
				// A new adapter is built on every load because Ask_Online_All replaces list rather
				// than changing it.
				ReplyQuestionAdapter adapter = new ReplyQuestionAdapter(
						QuestionReplyActivity.this, list);
				reply_listview.setAdapter(adapter);
				break;
			}

		}
	};
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			finish();
		}
	};

	private View.OnClickListener sendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			contacttext = acount_moreperson.getText().toString();
			try {
				// Encoding keeps an empty field empty, so the check below still detects no input.
				// Spaces become '+', so "a b" is sent as "a+b". If encoding fails, the raw text is
				// used.
				contacttext = URLEncoder.encode(contacttext, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (!"".equals(contacttext)) {
				String path = String
						.format("https://api.example:8068/ezm/plugsRenRenDB.do?ac=replyquestion&title=问题回复&content=%s&questionid=%s",
								contacttext, id);
				// Any load code other than 1 makes the task post the reply instead of loading the
				// list.
				new GetDataAsyncTasksk().execute(path, 2);

			} else {
				showTips(R.drawable.tips_smile, "请输入内容");
			}
		}
	};

	/**
	 * 提示
	 */

	private void showTips(int iconResId, String text) {
		// The toast is created once and reused. Only on systems older than Ice Cream Sandwich is
		// the one showing cancelled before it is shown again.
		if (toast != null) {
			// 旧版本系统上先取消正在显示的提示
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				toast.cancel();
			}
		} else {
			/*
			 * 第一个参数：上下文环境 第二个参数：内容 第三个参数：时间，默认有两个值 LENGTH_LONG ,
			 * LENGTH_SHORT
			 */
			toast = LoadingToast.makeText_2(
					QuestionReplyActivity.this.getApplication()
							.getBaseContext(), text, Toast.LENGTH_SHORT);
		}
		toast.show();
		toast.setIcon(iconResId);
		toast.setText(text);

	}

	public static String getFormatDate(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// Appending "000" turns seconds into milliseconds, so "1500000000" becomes 1500000000000.
		// Text that is not digits throws NumberFormatException, including null, which becomes
		// "null000". An empty string gives 0, the epoch, formatted in the default time zone.
		Long l = Long.valueOf(time + "000");
		Date curDate = new Date(l);
		String date = formatter.format(curDate);
		System.out.println("date==" + date);
		return date;
	}

	@Override
	public void Ask_Online_All(Context context, AskaQuestionBean askaQuestionBean,
                               List<AskaQuestionBean> askaQuestionBeans, int loadstatus, int loadcode) {
		// A null list leaves list null and posts nothing, so the old adapter stays on screen.
		list = askaQuestionBeans;
		if (list != null) {
			Message msg = new Message();
			msg.what = 3;
			handler.sendMessage(msg);

		}
	}

	/**
	 * This screen does not use this callback, so it is left empty.
	 */
	@Override
	public void Ask_Online_MyTi(Context context, AskaQuestionBean askaQuestionBean,
                                List<AskaQuestionBean> askaQuestionBeans, int loadstatus, int loadcode) {

	}

	@Override
	public void Ask_Online_MyHuiGuo(Context context,
                                    AskaQuestionBean askaQuestionBean,
                                    List<AskaQuestionBean> askaQuestionBeans, int loadstatus,
                                    int loadcode) {

	}

	@Override
	public void Ask_Online_ToSe(Context context, UpdateOne updateOnes) {
		updateons = updateOnes;
		if (updateons != null) {
			// Only a result of exactly "ok" counts as success. Any other result, or a null
			// UpdateOne, posts message 2.
			if (updateons.getResult().equals("ok")) {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Takes two arguments: the request URL and an Integer load code. The session id and auth token
	 * are read from the Application on every run. It returns null and has no onPostExecute, so the
	 * screen changes only through the AskOnline callbacks.
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... arg0) {
			Application application_ss = (Application) QuestionReplyActivity.this
					.getApplicationContext();
			String mSessionid = application_ss.getSessionid();
			String mAuth = application_ss.getAuth();
			AccessFactory accessFactory = new AccessFactory(
					QuestionReplyActivity.this, QuestionReplyActivity.this);
			int loadcode = (Integer) arg0[1];
			String path = (String) arg0[0];
			if (loadcode == 1) {
				accessFactory.AllReplyQuestion(path, mSessionid, mAuth, loadcode, 1);
			} else {
				accessFactory.ReplyQuestion(path, mSessionid, mAuth);
			}
			return null;
		}
	}

}
