/*
 * Shows the signed-in student's collection as a paged pull-to-refresh list. Each request runs
 * GetDataAsyncTasksk, which passes the session, auth, load code and page to AccessFactory, with
 * this fragment as its TuiJianInface listener. The collection comes back in TuiJiantionLaoShi,
 * which stores it in rawList and posts a message. The handler then gives the list to the adapter
 * and sets the scroll position. init loads page 1 when the view is created, onRefresh starts again
 * from page 1, and onLoadMore asks for the next page while currentPage is within the total page
 * count on the first bean.
 */
package com.garvavia.everyone.view.ui.fragment;

import android.annotation.SuppressLint;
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
import com.garvavia.everyone.view.adapter.StudentMyCollectionAdapter;
import com.garvavia.everyone.view.widget.LoadingToast;
import com.garvavia.everyone.view.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class LearnTeacherFragment extends Fragment implements TuiJianInface {
	private Context context;
	private View view;
	private XListView listView;
	private AttentParentIXListViewListener listener;
	private StudentMyCollectionAdapter adapter;
	private List<Map<String, Object>> recList;
	private List<RecommendBean> rawList;

	/**
	 * Row index of the first newly loaded course after a load-more; the handler scrolls there.
	 */
	private int currentNum;

	/**
	 * Next page to request; init and onRefresh set it to 1 and raise it by one once the request is
	 * started, so after the first load it is 2.
	 */
	private int currentPage;

	/**
	 * Load codes are sent to the task as strings, come back as the callback's loadcode, and then
	 * become the message's what.
	 */
	private static final int LOADMORE = 4;

	private static final int REFRESH = 3;

	/**
	 * Base address for refresh and load-more requests; it ends with curPage=, and the page number
	 * is passed to the factory as a separate argument.
	 */
	private String currentUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = inflater.getContext();
		// The view is inflated only once and kept across onCreateView calls; it may still be
		// attached to the previous container, so it is detached first, since a view can have only
		// one parent.
		if (null == view) {
			view = inflater.inflate(R.layout.attention_frament_list, null);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// init runs on every onCreateView, so a recreated view starts again from page 1 with a new
		// empty rawList; it must run before the adapter is built, because the adapter is given
		// that list.
		init();
		listView = (XListView) view.findViewById(R.id.attention_frament_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		adapter = new StudentMyCollectionAdapter(context, rawList);
		listView.setAdapter(adapter);
		listener = new AttentParentIXListViewListener();
		listView.setXListViewListener(listener);
		return view;
	}

	public void init() {
		recList = new ArrayList<Map<String, Object>>();
		rawList = new ArrayList<RecommendBean>();
		recList.clear();
		rawList.clear();
		currentPage=1;
		// 这里用我的收藏的网络请求
		currentUrl = "https://api.example:8068/ezm/plugsRenRenDB.do?ac=mycollection&pageSize=20&curPage=";
		currentPage=1;
		// The first load sends code 10, which is neither REFRESH nor LOADMORE, so the callback
		// posts what = 1 and the handler updates the rows without moving the scroll position.
		GetDataAsyncTasksk task = new GetDataAsyncTasksk();
		task.execute("https://api.example:8068/ezm/plugsRenRenDB.do?ac=mycollection&pageSize=20&curPage=",
				"10", currentPage + "");
		currentPage += 1;
	}

	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {
			Log.i("tag", "context >> " + context);
			Application application = (Application) context
					.getApplicationContext();
			AccessFactory acessFactory = new AccessFactory(context,
					LearnTeacherFragment.this);
			String auth = application.getAuth();
			String sessionid = application.getSessionid();
			// params is (url, load code, page), each as a string; a non-numeric code or page makes
			// parseInt throw NumberFormatException.
			int code = Integer.parseInt((String) params[1]);
			int page_sum = Integer.parseInt((String) params[2]);
				  // No data is returned here (the method returns null); the fragment was handed to
				  // AccessFactory as its TuiJianInface, and that is the path the collection list
				  // takes back.
				  acessFactory.getStudentMyCollection((String) params[0], code,
						sessionid, auth, page_sum);
			return null;
		}
	}

	@Override
	public void TuiJiantionLaoShi(Context context, MovingBean bean,
			List<RecommendBean> list, int loadcode, int pageNumber) {
		// The adapter shows the first bean's courses only. A load-more page therefore takes the
		// courses already shown in front of its own, in its own new list, so the adapter's list is
		// not changed off the main thread; currentNum is the row where the new ones begin.
		if (loadcode == LOADMORE && list != null && list.size() > 0 && rawList.size() > 0) {
			// Example: 20 courses are already shown and 20 arrive on the next page; currentNum
			// becomes 20, the new first bean holds 40 courses, and the handler scrolls to row 20.
			currentNum = rawList.get(0).getCourses().size();
			list.get(0).getCourses().addAll(0, rawList.get(0).getCourses());
		}
		// rawList is replaced by each delivered list. A null or empty list sends no message, so
		// the adapter keeps showing the previous rows.
		rawList = list;
		if (null != rawList && rawList.size() > 0) {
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
				break;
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

	public void MyKeCheng(Context context, MovingBean bean,
			List<RecommendBean> list, int loadcode, int pageNumber) {
	}

	@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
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
		};
	};

	@SuppressLint("SimpleDateFormat")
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

	@Override
	public void LearnCollect(Context context, MovingBean bean,
			List<LearnCollecti> list, int loadcode, int pageNumber) {

	}

	/**
	 * 重写XlistView的listener
	 */
	private class AttentParentIXListViewListener implements XListView.IXListViewListener {

		// 刷新
		@Override
		public void onRefresh() {
			// Asks for page 1 with REFRESH; currentPage is then 2, ready for the next load-more.
			currentPage = 1;
			recList.clear();
			GetDataAsyncTasksk task = new GetDataAsyncTasksk();
			task.execute(currentUrl, String.valueOf(REFRESH),
					String.valueOf(currentPage));
			currentPage += 1;
			onLoad();
		}

		// 加载更多
		@Override
		public void onLoadMore() {
			if (null != rawList && rawList.size() != 0) {
				// The total page count is read from the first bean of the latest list. Example:
				// with a total of 3 and currentPage 3, page 3 is requested and currentPage moves
				// to 4; the next pull finds 4 > 3 and only shows the toast.
				int totalpageNum = rawList.get(0).getTotalpageNum();
				if (currentPage <= totalpageNum) {
					GetDataAsyncTasksk task = new GetDataAsyncTasksk();
					task.execute(currentUrl, String.valueOf(LOADMORE),
							String.valueOf(currentPage));
					currentPage += 1;
				} else {
					// 没有更多数据了
					LoadingToast.makeText_2(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
				}

			} else {
				// 没有更多数据了
				LoadingToast.makeText_2(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
			}
			onLoad();
		}
	}
}
