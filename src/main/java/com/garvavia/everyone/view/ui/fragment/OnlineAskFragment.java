/*
 * Submits a new question made of a title and further text. Tapping submit starts
 * GetDataAsyncTasksk, which URL-encodes both fields as UTF-8, builds them into the request address
 * and sends it through AccessFactory with the session and auth from Application. The outcome comes
 * back through Ask_Online_ToSe as an UpdateOne. That callback turns it into a handler message, so
 * the success or failure tip, and clearing the fields on success, happen on the fragment's thread.
 */
package com.garvavia.everyone.view.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.AskaQuestionBean;
import com.garvavia.everyone.data.bean.UpdateOne;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.AskOnline;
import com.garvavia.everyone.view.widget.LoadingToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 在线提问--提问界面
 */
public class OnlineAskFragment extends Fragment implements AskOnline {
	private View view;
	private Context context;
	private ImageButton submit;
	private EditText editText_title;
	private EditText editText_content;
	private Application application;
	/**
	 * Created once per onCreateView, with this fragment as its AskOnline listener, and reused for
	 * every submission.
	 */
	private AccessFactory accessFactory;
	/**
	 * Single tip toast, created and reused by showTips.
	 */
	private LoadingToast toast;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {	
		context = inflater.getContext();
		if (null == view) {
			view = inflater.inflate(R.layout.online_putques, null);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		application=(Application) context.getApplicationContext();
		accessFactory = new AccessFactory(context,this);
		findView();
		return view;
	}
	private void findView(){
		submit=(ImageButton) view.findViewById(R.id.submint);
		editText_title=(EditText) view.findViewById(R.id.text_onlineputques_tiwen);
		editText_content=(EditText) view.findViewById(R.id.text_online_putques_buchong);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap starts a new task; the argument passed to execute is not read.
				GetDataAsyncTasksk task=new GetDataAsyncTasksk();
				task.execute("");
			}
		});
	}
	
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {
			String auth = application.getAuth();
			String sessionid = application.getSessionid();
			String title=editText_title.getText().toString();
			String content=editText_content.getText().toString();
			try {
				// Encoding keeps characters such as &, = and spaces in the text from breaking the
				// query string. Every Java platform must support UTF-8, so the catch branch is not
				// expected to run.
				title=URLEncoder.encode(title,"UTF-8");
				content=URLEncoder.encode(content,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			 accessFactory.getMyQuestions("https://api.example:8068/ezm/plugsRenRenDB.do?ac=askquestion&title="
					 +title+"&content="+content,sessionid, auth);
			return null;
		}
	}
	@Override
	public void Ask_Online_All(Context context, AskaQuestionBean bean,
			List<AskaQuestionBean> list, int pageNumber, int loadcode) {	
	}
	@Override
	public void Ask_Online_MyTi(Context context, AskaQuestionBean bean,
			List<AskaQuestionBean> list, int pageNumber, int loadcode) {
	
	}
	@Override
	public void Ask_Online_MyHuiGuo(Context context, AskaQuestionBean bean,
			List<AskaQuestionBean> list, int pageNumber, int loadcode) {
	
	}
	private final static int SHOW_SUCCESS=1;
	private final static int SHOW_DEFEAT=2;
	@Override
	public void Ask_Online_ToSe(Context context, UpdateOne updateOne) {
		// Only the result ok counts as success. Any other non-empty result, or a null UpdateOne,
		// posts SHOW_DEFEAT. A non-null UpdateOne with a null or empty result posts nothing, so no
		// tip is shown.
		if (updateOne!=null) {
		String results=updateOne.getResult();
		if (results!=null&&!results.equals("")) {
			if (results.equals("ok")) {
				Message msg=new Message();
				msg.what=SHOW_SUCCESS;
				handler.sendMessage(msg);
			}else {
				Message msg=new Message();
				msg.what=SHOW_DEFEAT;
				handler.sendMessage(msg);
			}
		}	
		}else {
			Message msg=new Message();
			msg.what=SHOW_DEFEAT;
			handler.sendMessage(msg);
		}
		
	}
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_SUCCESS:
				showTips("问题提交成功");
				// The fields are cleared only on success, so a question that failed stays in place
				// and can be sent again.
				editText_title.setText("");
				editText_content.setText("");
				break;
			case SHOW_DEFEAT:
				showTips("问题提交失败");
				break;
			}
		}
	};
	/**
	 * 直接显示文本消息
	 */
	private void showTips(String text) {
		// The toast is created with the text on the first call and then kept; before Ice Cream
		// Sandwich a shown toast is cancelled first. setText after show updates a reused toast to
		// the new text.
		if (toast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				toast.cancel();
			}
		} else {
			toast = LoadingToast.makeText_2(context, text, Toast.LENGTH_SHORT);
		}
		toast.show();
		toast.setText(text);
	}
}
