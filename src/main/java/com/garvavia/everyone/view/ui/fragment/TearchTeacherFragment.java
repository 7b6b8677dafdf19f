/*
 * Shows a paged list of courses in a pull-to-refresh XListView. Each fetch runs on a
 * GetDataAsyncTasksk, which hands the URL, load code, session id, auth token and page number to
 * AccessFactory.getYiBeiCourse, with this fragment as its TuiJianInface listener. Pages arrive in
 * TuiJiantionLaoShi, which swaps rawList and posts a message so the Handler refreshes the adapter
 * and scroll position on the main thread. currentPage holds the next page to ask for: a fetch is
 * started with it and it is incremented right after.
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
import com.garvavia.everyone.view.adapter.TeacherYiBeiCourseAdapter;
import com.garvavia.everyone.view.widget.LoadingToast;
import com.garvavia.everyone.view.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TearchTeacherFragment extends Fragment implements TuiJianInface{
	/**
	 * Load codes, passed as strings to the task and back as loadcode; they are also the Handler
	 * message codes that choose the scroll position.
	 */
	private static final int REFRESH = 3;
	private static final int LOADMORE = 4;
	private XListView listView;
	private List<Map<String, Object>> recList;
	private TeacherYiBeiCourseAdapter adapter;
	private AttentParentIXListViewListener listener;
	private int currentPage;
	private Context context;
	// 当前展示的条数
	private int currentNum;
	/**
	 * Beans behind the list, replaced whole by each reply; only the first element's courses are
	 * shown and only its page count is read.
	 */
	private List<RecommendBean> rawList; 
	private String currentUrl;
	
	/**
	 * Runs on the main thread and hands the latest rawList to the adapter before scrolling, so
	 * REFRESH returns to the top and LOADMORE lands on the first new row; the initial load
	 * (message 1) only redraws.
	 */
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

			default:
				break;
			}
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		context=inflater.getContext();
		
		View view = inflater.inflate(
				R.layout.attention_frament_list, null);
		// Must run before the adapter is built, since it creates the rawList object the adapter
		// starts with.
		init();
		listView = (XListView) view
				.findViewById(R.id.attention_frament_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);

		adapter = new TeacherYiBeiCourseAdapter(context, rawList);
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
		currentPage = 1;
		// The page number is not part of this URL; the task receives it separately as its third
		// parameter.
		currentUrl="https://courses.example:8068/ezm/plugsRenRenDB.do?ac=allcourse&pageSize=20&curPage=";
		currentPage = 1;
		// Initial fetch with load code 10, which TuiJiantionLaoShi turns into message 1, so no
		// scrolling follows.
		new GetDataAsyncTasksk()
				.execute(
						"https://courses.example:8068/ezm/plugsRenRenDB.do?ac=allcourse&pageSize=20&curPage=",
						10 + "", currentPage + "");
		currentPage++;
	}
	
	@Override
	public void TuiJiantionLaoShi(Context context, MovingBean bean,
			List<RecommendBean> rcb, int loadcode, int pageNumber) {
		
		// The adapter shows the first bean's courses only. A load-more page therefore takes the
		// courses already shown in front of its own, in its own new list, so the adapter's list is
		// not changed off the main thread; currentNum is the row where the new ones begin.
		if (loadcode == LOADMORE && rcb != null && rcb.size() > 0 && rawList.size() > 0) {
			currentNum = rawList.get(0).getCourses().size();
			rcb.get(0).getCourses().addAll(0, rawList.get(0).getCourses());
		}
		// The list is replaced even when null or empty. The handler is signalled only for a
		// non-empty list, so an empty reply leaves the view as it was, and the next load-more
		// shows the "no more" toast.
		this.rawList=rcb;
		if (rcb != null && rcb.size() > 0) {
			Message msg = new Message();
			// REFRESH and LOADMORE pass through. Every other code becomes 1.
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
	public void LearnRecord(Context context, MovingBean bean,
			List<ClassRecord> rcr, int loadcode, int pageNumber) {}

	private class AttentParentIXListViewListener implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// Restarts at page 1; after the increment below, the next load-more asks for page 2.
			currentPage = 1;
			recList.clear();
			new GetDataAsyncTasksk().execute(currentUrl, REFRESH + "",
					currentPage + "");
			currentPage++;
			// Ends the pull indicators at once, without waiting for the reply.
			onLoad();
		}

		@Override
		public void onLoadMore() {
			if (rawList == null || rawList.size() == 0) {
				LoadingToast.makeText_2(context, "没有更多数据了", Toast.LENGTH_SHORT)
						.show();
			}else {
				// The page count comes from the first bean of the last reply. Example: with 3
				// pages and currentPage 3, page 3 is fetched and currentPage becomes 4, so the
				// next pull shows the toast.
				int totalpageNum = rawList.get(0).getTotalpageNum();//总页数
				if (currentPage<=totalpageNum) {
				new GetDataAsyncTasksk().execute(currentUrl, LOADMORE + "",
						currentPage + "");
				currentPage++;
				}else {
					LoadingToast.makeText_2(context, "没有更多数据了", Toast.LENGTH_SHORT)
						.show();
				}
			}

			onLoad();
		}
	}

	/**
	 * 停止刷新或加载
	 */
	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		// Stops both the header and footer animations, whichever was active, then stamps the
		// refresh time in the pattern above.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(str);
	}
	
	/**
	 * 解析数据
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		// 执行任务
		@Override
		protected String doInBackground(Object... params) {
			// 获取上下文对象
			Log.i("tag","context >> "+String.valueOf(context));
			// The session id and auth token are read from the app's Application object through the
			// fragment's stored context.
			Application sessionApplication = (Application) context.getApplicationContext();
			AccessFactory factory = new AccessFactory(context,
					TearchTeacherFragment.this);
			String auth = sessionApplication.getAuth();
			String sessionid = sessionApplication.getSessionid();
			// params must be, in order, the URL, the load code and the page number, all as
			// Strings; a non-numeric code or page throws NumberFormatException here.
			int code = Integer.parseInt((String) params[1]);
			int page_sum = Integer.parseInt((String) params[2]);
			// The request and the handling of its reply belong to the factory; the task returns
			// null and does nothing afterwards.
			factory.getYiBeiCourse((String) params[0], code, sessionid, auth, page_sum);
			return null;
		}
	}

	@Override
	public void TuiJiantionXiTong(Context context, MovingBean bean,
			List<RecommendBean> rcb, int loadcode, int pageNumber) {
	}

	@Override
	public void TuiJiantionKeCheng(Context context, MovingBean bean,
			List<BackingCourseBean> rcb, int loadcode, int pageNumber) {
	}

	@Override
	public void LearnCollect(Context context, MovingBean bean,
			List<LearnCollecti> rcj, int loadcode, int pageNumber) {
	}

	@Override
	public void MyKeCheng(Context context, MovingBean bean,
			List<RecommendBean> rcb, int loadcode, int pageNumber) {
	}
}
