/*
 * Shows RecommendBean pages from the teacher recommendation request in a pull-to-refresh,
 * pull-to-load-more XListView backed by StudentTuijianAdapter. GetDataAsyncTasksk passes session
 * and auth to AccessFactory.getStudentTuiJian, with this fragment as the callback target. The
 * reply arrives in TuiJiantionLaoShi, which stores it in rawList, merging on load-more, and posts
 * a message that the handler uses to refresh the adapter and set the selection. currentPage always
 * holds the next page to request: init and onRefresh request page 1 and leave it at 2, and
 * onLoadMore requests it and then adds one.
 */
package com.garvavia.everyone.view.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.garvavia.everyone.view.adapter.StudentTuijianAdapter;
import com.garvavia.everyone.view.widget.LoadingToast;
import com.garvavia.everyone.view.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FamiTuijianTeacherFragment extends Fragment implements TuiJianInface{

	private Context context;
	/**
	 * Beans from the latest reply after any merge; the adapter reads its rows from here, and
	 * onLoadMore reads the total page count from its first item. A reply with a null list sets it
	 * to null.
	 */
	private List<RecommendBean> rawList;
	private List<Map<String, Object>> recList;
	private XListView listView;
	private AttentParentIXListViewListener listener;
	private StudentTuijianAdapter adapter;
	private final static int REFRESH = 3;
	private final static int LOADMORE = 4;
	/**
	 * The next page to request, not the page last shown.
	 */
	private int currentPage;
	private String currentUrl;
	/**
	 * Course count of the first bean before a load-more merge; the handler scrolls here.
	 */
	private int currentNum;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.context = inflater.getContext();
		View view = inflater.inflate(R.layout.attention_frament_list, null);
		init();
		listView = (XListView)view.findViewById(R.id.attention_frament_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		adapter = new StudentTuijianAdapter(context, rawList);
		listView.setAdapter(adapter);

		listener = new AttentParentIXListViewListener();
		listView.setXListViewListener(listener);

		return view;
	}


	public void init(){
		recList = new ArrayList<Map<String, Object>>();
		rawList = new ArrayList<RecommendBean>();
		recList.clear();
		rawList.clear();
		currentPage = 1;
		currentUrl = "https://service.example:8068/ezm/plugsRenRenDB.do?ac=recommend&op=teacher&pageSize=20&curPage=";
		currentPage = 1;
		// Code "10" matches neither REFRESH nor LOADMORE, so this reply takes message code 1 and
		// leaves the selection alone; currentPage is already 2 before any reply.
		new GetDataAsyncTasksk().execute(currentUrl, "10", String.valueOf(currentPage));
		currentPage++;
	}

	@Override
	public void TuiJiantionLaoShi(Context context, MovingBean bean, List<RecommendBean> list, int loadcode, int pageNumber) {
		// The adapter shows the first bean's courses only. A load-more page therefore takes the
		// courses already shown in front of its own, in its own new list, so the adapter's list is
		// not changed off the main thread; currentNum is the row where the new ones begin.
		if (loadcode == LOADMORE && list != null && list.size() > 0 && rawList.size() > 0) {
			currentNum = rawList.get(0).getCourses().size();
			list.get(0).getCourses().addAll(0, rawList.get(0).getCourses());
		}
		// Any reply other than a load-more replaces rawList outright, so a refresh starts the rows
		// over.
		rawList=list;
		// A null or empty reply posts nothing, so the adapter keeps its previous list.
		if(list!=null && list.size()>0){
			Message msg = new Message();
			switch (loadcode) {
				case REFRESH:
					msg.what = REFRESH;
					break;
				case LOADMORE:
					msg.what = LOADMORE;
					break;
				default:
					msg.what = 1;
			}
			handler.sendMessage(msg);
		}
	}

	@Override
	public void TuiJiantionXiTong(Context context, MovingBean bean,
								  List<RecommendBean> list, int loadcode, int pageNumber) {

	}



	@Override
	public void TuiJiantionKeCheng(Context context, MovingBean bean,
								   List<BackingCourseBean> list, int loadcode, int pageNumber) {

	}



	@Override
	public void MyKeCheng(Context context, MovingBean bean,
						  List<RecommendBean> list, int loadcode, int pageNumber) {

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// On a load-more this list already has the earlier courses in front, e.g. 20 shown
			// plus 20 fetched gives 40 rows and selection 20.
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

	private class AttentParentIXListViewListener implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			currentPage=1;
			recList.clear();
			new GetDataAsyncTasksk().execute(currentUrl, String.valueOf(REFRESH), String.valueOf(currentPage));
			// Moving to 2 after requesting page 1 restores the same state init leaves.
			currentPage++;
			onLoad();
		}

		@Override
		public void onLoadMore() {

			if(null==rawList || rawList.size()==0){
				LoadingToast.makeText_2(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
			}else{
				// 总页数取自列表第一项
				int totalpageNum=rawList.get(0).getTotalpageNum();
				// With totalpageNum 3: after init currentPage is 2, two pulls request pages 2 and
				// 3, then currentPage 4 exceeds 3 and the toast shows.
				if (currentPage <= totalpageNum) {
					new GetDataAsyncTasksk().execute(currentUrl, String.valueOf(LOADMORE), String.valueOf(currentPage));
					currentPage++;
				} else {
					LoadingToast.makeText_2(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
				}
			}
			// Stops the indicators at once rather than when the reply lands.
			onLoad();
		}
	}

	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);

		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(str);
	}


	@Override
	public void LearnRecord(Context context, MovingBean bean,
							List<ClassRecord> list, int loadcode, int pageNumber) {

	}

	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {
			Log.i("tag", "context >> " + String.valueOf(context));
			Application app =  (Application)context.getApplicationContext();

			AccessFactory af= new AccessFactory(context, FamiTuijianTeacherFragment.this);

			String auth = app.getAuth();
			String sessionid = app.getSessionid();

			String url = (String)params[0];
			int code = Integer.parseInt((String)params[1]);
			int page_sum = Integer.parseInt((String)params[2]);
			// The reply reaches this fragment through the TuiJianInface given to AccessFactory
			// above; the task itself returns null.
			af.getStudentTuiJian(url,code, sessionid, auth, page_sum);
			return null;
		}
	}


	@Override
	public void LearnCollect(Context context, MovingBean bean,
							 List<LearnCollecti> list, int loadcode, int pageNumber) {

	}
}
