/*
 * Shows one question from intent extras (title, content, time in seconds, questionid) and loads
 * its answers in the background through AccessFactory. The AffluxList callback stores the answers
 * and posts a message to the handler. Code 1 hides the progress layout and shows the answer list
 * with a ReplyAskAdapter over beans. Code 2 shows a toast and leaves the progress layout in place.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.AskaQuestionBean;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.Afflux_Answer_List;
import com.garvavia.everyone.view.adapter.ReplyAskAdapter;
import com.garvavia.everyone.view.widget.EmoticonsEditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/*
 * 问题详情页面
 * 
 */
public class QuestionDetailActivity extends Activity implements Afflux_Answer_List{
	private ImageButton back;// 返回按钮
	private TextView tv_top_title;// 顶部标题
	private TextView tv_title;// 问题标题
	private EmoticonsEditText tv_content;// 问题内容
	private TextView tv_lastdate;// 问题提问时间

	private AccessFactory factory;
	
	private String title;
	private String content;
	private String time;
	
	/**
	 * -1 when the extra is missing; it is then formatted into the request as "-1".
	 */
	private int questionId;//问题ID
	private List<AskaQuestionBean> beans;//回答集合
    private ListView answerListView;//回答列表
    private FrameLayout answerLayout;//正常显示布局
    private LinearLayout progressLayout;//加载进度条布局
    private Application application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_detail);
		factory=new AccessFactory(this,this);
		application=(Application) getApplication();
		title=getIntent().getStringExtra("title");
		content=getIntent().getStringExtra("content");
		time=getIntent().getStringExtra("time");
		questionId=getIntent().getIntExtra("questionid", -1);
		String path="https://api.example:8068/app/plugsRenRenDB.do?ac=questionlist&questionid=%s";
		// Started before findView. Results reach the views only through handler messages, which
		// the main thread handles after onCreate returns, so the views are assigned by then.
		new GetDataAsyncTasksk().execute(path,questionId,application.getSessionid(),application.getAuth());
		findView();
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);

		tv_top_title = (TextView) findViewById(R.id.top_title);
		tv_top_title.setText("详情");

		tv_title = (TextView) findViewById(R.id.tv_question_value);
		tv_content = (EmoticonsEditText) findViewById(R.id.tv_question_content_value);
		tv_lastdate = (TextView) findViewById(R.id.tv_question_lastdate);
		tv_title.setText(title);
		
		// null and "" both show the placeholder text.
		if (!"".equals(content) && content != null) { // 如果问题内容不为空
			tv_content.setText(content);
		} else {
			tv_content.setText("暂无内容");
		}
		tv_lastdate.setText(getFormatDate(time));
		
		answerLayout = (FrameLayout) findViewById(R.id.answer_layout);
		progressLayout = (LinearLayout) findViewById(R.id.progree_layout);
		answerListView = (ListView) findViewById(R.id.answer_list);
		answerListView.setClickable(false);
		
		// The progress layout stays until message 1 arrives.
		answerListView.setVisibility(View.GONE);//隐藏
		progressLayout.setVisibility(View.VISIBLE);//显示
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {			
			finish();
		}
	};
	
	/**
	 * 拼接时间后格式化时间
	 * 
	 * @param time
	 *            时间（秒）
	 * @return 格式化后的时间
	 */
	public static String getFormatDate(String time) {
		// SimpleDateFormat uses the device's default time zone and locale.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Appending "000" turns seconds into milliseconds, so "1500000000" becomes 1500000000000.
		// time must be a string of decimal digits; otherwise, including null ("null000"),
		// Long.valueOf throws NumberFormatException.
		Long timeLong = Long.valueOf(time + "000");
		Date curDate = new Date(timeLong);
		String dateStr = formatter.format(curDate);
		return  dateStr;		
	}
	
	/**
	 * Handler消息的反馈
	 */
	private Handler handler=new Handler(){
		public void dispatchMessage(Message msg) {
			// super runs handleMessage first, which this handler does not override, and then the
			// switch on what.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				answerListView.setVisibility(View.VISIBLE);//表示获取数据无问题
				progressLayout.setVisibility(View.GONE);//不显示则消失
				ReplyAskAdapter adapter=new ReplyAskAdapter(QuestionDetailActivity.this,beans);
				answerListView.setAdapter(adapter);
				break;
			// The list stays hidden and the progress layout stays visible.
			case 2:
				Toast.makeText(QuestionDetailActivity.this, "获取数据失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	/**
	 * 异步加载网络数据
	 * 
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {
				// params are the URL template, question id, session id and auth. %s is replaced by
				// the id's text, so 42 gives "...questionid=42".
				String path = String.format((String) params[0], String.valueOf(params[1]));
				// loadcode 0 is passed in; the callback reports its own code.
				factory.getAnswerList(path, 0, (String) params[2], (String) params[3]);
			return null;
		}
	}

	@Override
	public void AffluxList(Context context, List<AskaQuestionBean> list,
			int loadcode) {
		// The list is stored before the message is posted so the handler reads it. Code 2 means
		// failure, and any other code posts nothing.
		if(loadcode==1){
			beans=list;
			Message msg=new Message();
			msg.what=1;
			handler.sendMessage(msg);
		}else if(loadcode==2){
			Message msg=new Message();
			msg.what=2;
			handler.sendMessage(msg);
		}
	}
}
