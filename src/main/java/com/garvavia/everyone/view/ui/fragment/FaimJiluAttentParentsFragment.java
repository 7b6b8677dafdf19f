/*
 * Shows course rows (title, last-learn time, speaker and two progress values) fetched page by page
 * into a pull-to-refresh, pull-to-load-more XListView. onCreateView calls init, which starts a
 * GetDataAsyncTasksk for page 1. The task passes the Application's session id and auth to
 * AccessFactory, with this fragment as the TuiJianInface that receives the reply in LearnRecord.
 * LearnRecord flattens each record's courses into row maps and posts a message. The handler then
 * gives the list to AttentionRecordItemAdapter and scrolls according to the message code, while
 * the pull listener resets or advances currentPage and starts another task.
 */
package com.garvavia.everyone.view.ui.fragment;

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
import com.garvavia.everyone.data.bean.ClassRecordCourse;
import com.garvavia.everyone.data.bean.LearnCollecti;
import com.garvavia.everyone.data.bean.MovingBean;
import com.garvavia.everyone.data.bean.RecommendBean;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.TuiJianInface;
import com.garvavia.everyone.view.adapter.AttentionRecordItemAdapter;
import com.garvavia.everyone.view.widget.LoadingToast;
import com.garvavia.everyone.view.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaimJiluAttentParentsFragment extends Fragment implements TuiJianInface {
	private Context context;

	/**
	 * Row maps keyed title, lastLearn, speaker, cp and mp; LearnRecord swaps in a longer copy, and
	 * the adapter only receives the new reference in the handler.
	 */
	private List<Map<String, Object>> recList;
	private XListView listView;
	private AttentParentIXListViewListener listener;
	private AttentionRecordItemAdapter adapter;
	private final static int REFRESH = 3;
	private final static int LOADMORE = 4;
	/**
	 * Page number of the next request: init and onRefresh set it to 1, and onLoadMore raises it
	 * before each further request.
	 */
	private int currentPage;
	private String currentUrl;
	private int currpage;
	/**
	 * Taken from the latest ClassRecord and 0 until the first reply arrives, so a load-more pull
	 * before then (currentPage 1 > 0) shows the no-more-data toast.
	 */
	private int totalPageNum;
	/**
	 * Row count before the latest rows were appended; on a load-more the handler scrolls here so
	 * the first new row is at the top.
	 */
	private int currentNum;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.context = inflater.getContext();
		View view = inflater.inflate(R.layout.attention_frament_list, null);

		// init starts the first request before listView and adapter are assigned; the handler that
		// uses them runs only from a message posted after a reply.
		init();

		listView = (XListView)view.findViewById(R.id.attention_frament_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listener = new AttentParentIXListViewListener();
		listView.setXListViewListener(listener);
		adapter = new AttentionRecordItemAdapter(context, recList);
		listView.setAdapter(adapter);

		return view;
	}


	/**
	 * 初始化
	 */
	public void init(){
		recList = new ArrayList<Map<String, Object>>();

		currentPage = 1;
		// The URL ends in an empty curPage value; the page number travels separately as the task's
		// third argument.
		currentUrl = "https://service.example:8068/ezm/plugsRenRenDB.do?ac=myrecord&pageSize=20&curPage=";
		currentPage = 1;
		// Code "1" matches neither REFRESH nor LOADMORE, so the first reply is posted with what 1
		// and the handler updates rows without changing the selection.
		new GetDataAsyncTasksk().execute(currentUrl, "1", String.valueOf(currentPage));
	}


	/**
	 * 学习足迹
	 */
	@Override
	public void LearnRecord(Context context, MovingBean bean, List<ClassRecord> list, int loadcode, int pageNumber) {

		if(list!=null && list.size()>0){
			// 回调在后台线程：新行加在一份副本里，由handler换给adapter，adapter手里的列表不在后台改
			recList = new ArrayList<Map<String, Object>>(recList);
			// Example: 20 rows held and a load-more bringing 20 more leaves currentNum 20 and
			// recList 40, so the handler selects row 20.
			currentNum = recList.size();
			for(int i=0; i<list.size(); i++) {
				ClassRecord cr = list.get(i);
				currpage = cr.getCurrpage();
				totalPageNum = cr.getTotalPageNum();
				// A record whose currpage is past totalPageNum adds no rows and posts no message,
				// though it still updates both counters.
				if(currpage <= totalPageNum) {
					List<ClassRecordCourse> courses = cr.getCourses();
					if(courses !=null && courses.size()>0) {
						for(int j=0; j<courses.size(); j++) {
							Map<String, Object> map = new HashMap<String, Object>();
							ClassRecordCourse crc = courses.get(j);
							map.put("title", crc.getTitle());
							map.put("lastLearn", crc.getLastLearnTime());
							map.put("speaker", crc.getSpeaker());
							map.put("cp", crc.getClassProess());
							map.put("mp", crc.getMyProess());
							recList.add(map);
						}

						// One message is posted for each record with courses, so a reply holding
						// several such records makes the handler run several times.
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
			}
				
			}
	}

		/**
		 * 推荐的老师
		 */
		@Override
		public void TuiJiantionLaoShi(Context context, MovingBean bean, List<RecommendBean> list, int loadcode, int pageNumber) {

		}

		/**
		 * 推荐的系统
		 */
		@Override
		public void TuiJiantionXiTong(Context context, MovingBean bean, List<RecommendBean> list, int loadcode, int pageNumber) {

		}

		/**
		 * 推荐的课程
		 */
		@Override
		public void TuiJiantionKeCheng(Context context, MovingBean bean, List<BackingCourseBean> list, int loadcode, int pageNumber) {

		}
		/**
		 * 收藏
		 */
		@Override
		public void LearnCollect(Context context, MovingBean bean, List<LearnCollecti> list, int loadcode, int pageNumber) {

		}
		/**
		 * 我的课程
		 */
		@Override
		public void MyKeCheng(Context context, MovingBean bean, List<RecommendBean> list, int loadcode, int pageNumber) {

		}

		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The adapter only receives the copy built in LearnRecord here, through setList.
				adapter.setList(recList);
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
				currentPage = 1;
				// Empties the list the adapter currently holds; LearnRecord later copies this
				// empty list and appends the REFRESH reply's rows.
				recList.clear();
				new GetDataAsyncTasksk().execute(currentUrl, String.valueOf(REFRESH), String.valueOf(currentPage));
				// onLoad runs right after the task starts, so the pull indicators stop before the
				// reply arrives.
				onLoad();
			}

			@Override
			public void onLoadMore() {

				// The test uses currentPage before the increment, e.g. currentPage 1 with
				// totalPageNum 2 requests page 2.
				if (currentPage <= totalPageNum) {
					currentPage++;
					new GetDataAsyncTasksk().execute(currentUrl, String.valueOf(LOADMORE), String.valueOf(currentPage));
				} else {
					LoadingToast.makeText_2(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
				}
				onLoad();
			}
		}

		protected void onLoad() {
			// The formatted time goes to setRefreshTime; the pattern uses 24-hour time.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String str = formatter.format(curDate);

			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime(str);
		}


		/**
		 * Returns null and has no post-execute step; rows come back through the fragment that
		 * AccessFactory receives as its TuiJianInface.
		 */
		public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
			@Override
			protected String doInBackground(Object... params) {
				Application app =  (Application)context.getApplicationContext();
				AccessFactory af= new AccessFactory(context,FaimJiluAttentParentsFragment.this);

				String auth = app.getAuth();
				String sessionid = app.getSessionid();

				String url = (String)params[0];
				// Each argument must be a String: params[0] the URL, params[1] the numeric load
				// code, params[2] the numeric page; a non-String fails the cast and a non-number
				// fails parseInt.
				int code = Integer.parseInt((String)params[1]);
				int page_sum = Integer.parseInt((String)params[2]);
				af.getLearTuiJianRecord(url,code, sessionid, auth, page_sum);
				return null;
			}


		}

	}
