/*
 * Fetches course data from the server and shows it through AttentionTeacherItemAdapter in a
 * pull-to-refresh XListView, adding more lessons page by page. GetDataAsyncTasksk passes a URL, a
 * load code and a page to AccessFactory, with this fragment as the TuiJianInface receiver. Only
 * TuiJiantionKeCheng acts on a result: it stores the list in rawList and posts a message, and the
 * handler gives rawList to the adapter and sets the scroll position for that code. currentPage
 * holds the next page to request, and the first bean of rawList supplies the total page count.
 */
package com.garvavia.everyone.view.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.BackingCourseBean;
import com.garvavia.everyone.data.bean.ClassRecord;
import com.garvavia.everyone.data.bean.LearnCollecti;
import com.garvavia.everyone.data.bean.MovingBean;
import com.garvavia.everyone.data.bean.RecommendBean;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.TuiJianInface;
import com.garvavia.everyone.view.adapter.AttentionTeacherItemAdapter;
import com.garvavia.everyone.view.widget.LoadingToast;
import com.garvavia.everyone.view.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TearchAttentParentsFragment extends Fragment implements
		TuiJianInface {
	private Context context;
	private XListView listView;	
	

	
	private List<BackingCourseBean> rawList;
	private List<Map<String,Object>> recList;
	private AttentionTeacherItemAdapter adapter;
	private AttentParentIXListViewListener listener;		
	
	/**
	 * Number of lessons shown before a load-more, set in TuiJiantionKeCheng. The handler selects
	 * this row after the merge.
	 */
	private int currentNum;
	private int currentPage;
	private String currentUrl;
	
	/**
	 * These are the load codes as they return in loadcode. Code 5 scrolls to the top and code 6
	 * scrolls to currentNum; any other code, such as the 10 used by init and refresh, only updates
	 * the list.
	 */
	private static final int REFRESH = 0x0005;
	private static final int LOADMORE = 0x0006;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			
			context = inflater.getContext();
			View view = inflater.inflate(R.layout.attention_frament_list, null);
			// init starts the first request before listView and adapter are set. The handler uses
			// both, so they must exist by the time its message is handled.
			init();
			
			listView = (XListView) view.findViewById(R.id.attention_frament_listview);
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(true);				
			// The adapter starts with the empty rawList made in init; the handler later swaps in
			// each list that arrives.
			adapter = new AttentionTeacherItemAdapter(context,rawList,2);
			listView.setAdapter(adapter);
			listener = new AttentParentIXListViewListener();
			listView.setXListViewListener(listener);			
		return view;
	}
	
	//初始化
		public void init(){	
			// Fresh lists are made on every onCreateView, so a recreated view starts empty and
			// reloads page 1.
			recList = new ArrayList<Map<String,Object>>();
			rawList = new ArrayList<BackingCourseBean>();
			recList.clear();
			rawList.clear();
			currentPage = 1;
			currentUrl = "https://server.example:8068/ezm/plugsRenRenDB.do?ac=recommendcourse&pageSize=999&curPage=1";
			currentPage = 1;
			new GetDataAsyncTasksk().execute("https://server.example:8068/ezm/plugsRenRenDB.do?ac=recommendcourse&pageSize=999&curPage=1","10", String.valueOf(currentPage));					
			// currentPage holds the next page to ask for, so it is 2 after the first request.
			currentPage++;
		}
		
		//刷新加载之后的处理
		@SuppressLint("SimpleDateFormat")
		protected void onLoad() {
			// Sets the current time as the list's refresh label and stops both the pull-down and
			// load-more indicators.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy年MM月dd日   HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			String str = formatter.format(curDate);
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime(str);
		}
		
		private class AttentParentIXListViewListener implements
				XListView.IXListViewListener {
			@Override
			public void onRefresh() {
				currentPage = 1;
				recList.clear();
				// Refresh sends code 10 rather than REFRESH and restarts from page 1; currentPage is
				// then 2, as after init.
				new GetDataAsyncTasksk().execute(currentUrl,"10", String.valueOf(currentPage));
				currentPage++;
				onLoad();				
			}
			
			@Override
			public void onLoadMore() {
				// If no rows have loaded yet, or a callback left rawList null or empty, load-more
				// only shows the toast.
				if(rawList != null && rawList.size() != 0){
				int totalpageNum = rawList.get(0).getTotalPage();				
				// Example: with total 3 and currentPage 3, page 3 is sent and currentPage moves to
				// 4. The next pull finds 4 over 3 and shows the toast without changing
				// currentPage.
				if(currentPage <= totalpageNum){
					new GetDataAsyncTasksk().execute(currentUrl,String.valueOf(LOADMORE), String.valueOf(currentPage));
					currentPage ++;
				}else{
					LoadingToast.makeText_2(context, "没有更多数据了", Toast.LENGTH_SHORT)
					.show();
				}
				}else{
					LoadingToast.makeText_2(context, "没有更多数据了", Toast.LENGTH_SHORT)
					.show();
				}
				// Stops the spinners right away, whether or not a request was sent.
				onLoad();
				
			}
		}

		public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
			@Override
			protected String doInBackground(Object... params) {   
				//接口调用
				Application app = (Application)context.getApplicationContext();
				AccessFactory mAccessFactory = new AccessFactory(context, TearchAttentParentsFragment.this);			
				String auth = app.getAuth();
				String sessionid = app.getSessionid();
				// params are the URL, the load code and the page; the last two must be numeric
				// strings for Integer.parseInt. Results arrive through this fragment's
				// TuiJianInface callbacks, so the task returns null.
				int code = Integer.parseInt((String) params[1]);
				int page_sum = Integer.parseInt((String) params[2]);
				mAccessFactory.getTearchTuiJian((String) params[0],code,sessionid,auth,page_sum);
				return null;
			}
			
		}

		@Override
		public void TuiJiantionXiTong(Context context, MovingBean data,
				List<RecommendBean> readList, int loadcode,int pageNumber) {}

		@Override
		public void TuiJiantionKeCheng(Context context, MovingBean data,
				List<BackingCourseBean> readList, int loadcode,int pageNumber) {			
			// The adapter shows the first bean's lessons only. A load-more page therefore takes
			// the lessons already shown in front of its own, in its own new list, so the
			// adapter's list is not changed off the main thread; currentNum is the row where the
			// new ones begin.
			if (loadcode == LOADMORE && readList != null && readList.size() > 0 && rawList.size() > 0) {
				// Example: with 20 lessons shown and 20 arriving, currentNum becomes 20 and the
				// new first bean holds 40 lessons, the old ones first.
				currentNum = rawList.get(0).getClassHourList().size();
				readList.get(0).getClassHourList().addAll(0, rawList.get(0).getClassHourList());
			}
			// rawList is replaced even by a null or empty list. In that case no message is sent,
			// the adapter keeps its older list, and the next load-more only shows the toast.
			rawList = readList;
			if(readList!=null && readList.size() > 0){
				Message message = new Message();
				switch (loadcode) {
				case REFRESH:
					message.what = REFRESH;
					break;
				case LOADMORE:
					message.what = LOADMORE;
					break;
				default:
					// Codes other than 5 and 6 still reach the handler, which updates the list but
					// leaves the scroll position alone.
					message.what = 1;
					break;
				}				
				handler.sendMessage(message);
			}			
		}

		@Override
		public void TuiJiantionLaoShi(Context context, MovingBean data,
				List<RecommendBean> readList, int loadcode,int pageNumber) {}
		@Override
		public void MyKeCheng(Context context, MovingBean data,
				List<RecommendBean> readList, int loadcode,int pageNumber) {}
		@Override
		public void LearnRecord(Context context, MovingBean data,
				List<ClassRecord> readList, int loadcode,int pageNumber) {}
		@Override
		public void LearnCollect(Context context, MovingBean data,
				List<LearnCollecti> readList, int loadcode,int pageNumber) {}
		
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// Every message swaps in the whole rawList; after a load-more it holds the rows
				// shown before as well as the new page's.
				adapter.setList(rawList);
				adapter.notifyDataSetChanged();
				switch (msg.what) {
				case REFRESH:
					listView.setSelection(0);				
					break;
				case LOADMORE:				
					listView.setSelection(currentNum);			
					break;
				}
			}
		};
}
