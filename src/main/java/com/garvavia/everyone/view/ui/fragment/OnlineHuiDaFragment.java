/*
 * Loads pages of questions from the server into a pull-to-refresh XListView and opens
 * QuestionDetailActivity when a row is tapped. Each load runs GetDataAsyncTasksk with a load code
 * and a page number. AccessFactory reports back through this fragment's AskOnline callbacks, and
 * only Ask_Online_MyHuiGuo acts on the result, posting the page to handler. The handler replaces
 * list_zhong for codes 2 and 5 and appends to it for code 3. list_zhong is the list the adapter
 * reads, so edits to it show in the view.
 */
package com.garvavia.everyone.view.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.AskaQuestionBean;
import com.garvavia.everyone.data.bean.UpdateOne;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.AskOnline;
import com.garvavia.everyone.view.adapter.OnlineAreaskAdapter;
import com.garvavia.everyone.view.ui.QuestionDetailActivity;
import com.garvavia.everyone.view.widget.LoadingToast;
import com.garvavia.everyone.view.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OnlineHuiDaFragment extends Fragment implements AskOnline{
	private Context context;
	private View view;
	private XListView listView;	
	private OnlineAreaskAdapter adapter;
	/**
	 * These codes go to GetDataAsyncTasksk as the strings "2", "3" and "5". They come back as
	 * loadcode and decide how the handler merges the page.
	 */
	private static final int REFRESH = 0x0002;
	private static final int LOADMORE = 0x0003;
	private static final int REQUEST = 0x0005;
	/**
	 * Page last requested: onResume and onRefresh reset it to 1, and onLoadMore raises it by one
	 * on each pull.
	 */
	private int currentPage = 1;	
	/**
	 * Row count just before a load-more, so the handler can select that position after appending
	 * instead of jumping to the top; with 20 rows shown the selection goes to 20.
	 */
	private int size;
	
	
	/**
	 * Each new OnlineAreaskAdapter gets this list by reference, so for a load-more an append plus
	 * notifyDataSetChanged is enough.
	 */
	private List<AskaQuestionBean> list_zhong = new ArrayList<AskaQuestionBean>();

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
				list_zhong.clear();
				list_zhong.addAll((List<AskaQuestionBean>) msg.obj);
				// Each replace builds a new adapter. LOADMORE needs one to exist already, and
				// onLoadMore only requests more once list_zhong has rows, which only these replace
				// cases put there first.
				adapter = new OnlineAreaskAdapter(context, list_zhong);
				listView.setAdapter(adapter);
				listView.setSelection(0);
				break;
			case LOADMORE:				
				list_zhong.addAll((List<AskaQuestionBean>) msg.obj);
				adapter.notifyDataSetChanged();
				listView.setSelection(size);			
				break;
			case REQUEST:
				list_zhong.clear();
				list_zhong.addAll((List<AskaQuestionBean>) msg.obj);
				adapter = new OnlineAreaskAdapter(context, list_zhong);
				listView.setAdapter(adapter);
				break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		context = inflater.getContext();
		// The inflated view is kept across calls. It is detached from any old parent first, since
		// a View can have only one parent and adding it again while still attached throws.
		if (view == null) {
			view = inflater.inflate(R.layout.attention_frament_list, null);
		}
		ViewGroup vg = (ViewGroup) view.getParent();
		if (vg != null) {
			vg.removeView(view);
		}	
		
		listView = (XListView) view.findViewById(R.id.attention_frament_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setOnItemClickListener(itemClickListener);
		MIXListViewListener mixListViewListener =new MIXListViewListener();
		listView.setXListViewListener(mixListViewListener);
		
		return view;
	}
	
	
	@Override
	public void onResume() {				
		// Reloads page 1 on every resume with code 5, which replaces the list rather than
		// appending to it.
		currentPage = 1;
		new GetDataAsyncTasksk().execute("5",String.valueOf(currentPage));		
		super.onResume();
	}
	
	
	
	// ListView 刷新与更多
	private class MIXListViewListener implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			// Code 2 for page 1 makes the handler replace the rows and scroll to the top.
			currentPage = 1;
			new GetDataAsyncTasksk().execute("2","1");
			// onLoad stops the spinners at once, before the request has finished.
			onLoad();
		}

		@Override
		public void onLoadMore() {
			size = list_zhong.size();
			// With an empty list nothing is sent and no toast shows; only the spinners stop.
			if(list_zhong.size() > 0){		
			// The total page count comes from the first row. Example: with total 3 and currentPage
			// 3 the count becomes 4, which is over the total, so only the toast shows; currentPage
			// keeps rising on later pulls until a refresh or resume sets it back to 1.
			int totalpageNum = list_zhong.get(0).getTotlepageNum();
			currentPage++;
			if(currentPage <= totalpageNum){
				new GetDataAsyncTasksk().execute("3",String.valueOf(currentPage));
			}else{
				LoadingToast.makeText_2(getActivity(), "没有更多了", Toast.LENGTH_SHORT)
				.show();
			}						
			}
			onLoad();
		}
	}
	
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {   
			//接口调用
			Application app = (Application)context.getApplicationContext();
			AccessFactory mAccessFactory = new AccessFactory(context, OnlineHuiDaFragment.this);			
			String auth = app.getAuth();
			String sessionid =app.getSessionid();
			// Both params must be numeric strings for Integer.parseInt. The fragment is handed to
			// AccessFactory as the receiver of the result, so the page arrives through its
			// AskOnline callbacks and the task itself returns null.
			int code = Integer.parseInt((String) params[0]);
			int page_sum = Integer.parseInt((String) params[1]);
			mAccessFactory.getAnswerQuestions("https://server.example:8068/ezm/plugsRenRenDB.do?ac=question&op=answer&pageSize=20&curPage=", sessionid,auth,code,page_sum);
			return null;
		}
		
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {		
			Intent intent=new Intent();
			// The tapped position is one past the matching list_zhong index, hence position-1.
			intent.putExtra("title", list_zhong.get(position-1).getTitle());
			intent.putExtra("content", list_zhong.get(position-1).getContents());
			intent.putExtra("time", list_zhong.get(position-1).getCreateTime());
			intent.putExtra("questionid", list_zhong.get(position-1).getQuestionid());
			intent.setClass(context, QuestionDetailActivity.class);
			startActivity(intent);			
		}	
	};
	
	@Override
	public void Ask_Online_All(Context context, AskaQuestionBean data,
			List<AskaQuestionBean> readList,int pageNumber,int loadcode){}
	@Override
	public void Ask_Online_MyTi(Context context, AskaQuestionBean data,
			List<AskaQuestionBean> readList,int pageNumber,int loadcode) {}
	@Override
	public void Ask_Online_ToSe(Context context, UpdateOne data) {}

	@Override
	public void Ask_Online_MyHuiGuo(Context context, AskaQuestionBean data,
			List<AskaQuestionBean> readList,int pageNumber,int loadcode){
		
		// A non-null page for code 5, 2 or 3 is passed on unchanged to handler, so list_zhong and
		// the adapter are changed on the handler's thread. A null list or any other code is
		// dropped and the rows stay as they are.
		if(loadcode == REQUEST){
			if(readList != null){				
				Message message = new Message();
				message.what = loadcode;				
				message.obj = readList;
				handler.sendMessage(message);
			}
		}else if(loadcode == REFRESH){
			if(readList != null){				
				Message message = new Message();
				message.what = loadcode;				
				message.obj = readList;
				handler.sendMessage(message);
			}
		}else if(loadcode == LOADMORE){
			if(readList != null){
				Message message = new Message();
				message.what = loadcode;				
				message.obj = readList;
				handler.sendMessage(message);
			}
		}
	}
	
	
	@SuppressLint("SimpleDateFormat")
	protected void onLoad() {
		// Sets the current time as the list's last-refresh label and stops both the pull-down and
		// load-more indicators.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(str);
	}
}
