/*
 * Shows a paged list of items fetched from the server. onCreate opens a loading dialog and starts
 * a background task that puts the page number into the list URL and calls AccessFactory. The
 * factory reports back through Inject with a load code; Inject stores the returned list and posts
 * that code to a Handler, which passes the list to the adapter in the matching mode. Refresh
 * resets to page 1, and load-more moves to the next page while pageNum is below the total page
 * count held in the first item.
 */
package com.garvavia.everyone.weike;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.Inject_Weike;
import com.garvavia.everyone.view.widget.LoadingToast;
import com.garvavia.everyone.view.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoEditFragment extends Fragment implements Inject_Weike {

	private XListView caoGaoList;
	private VideoListAdapter adpater;
	private FileUpAdapter upAdapter;
	private Dialog dialog;
	private AccessFactory factory;
	private Application application;
	private SharedPreferences MyPreferences;
	private LinearLayout top;

	private String sessionId;
	private String auth;
	private List<WeiKeBean> list;

	private ImageView noInfo;

	/**
	 * The page is 1-based: it is reset to 1 on refresh and increased on load-more, and the field
	 * itself is passed to getWeikeList.
	 */
	private int pageNum = 1;

	/**
	 * Each load code is also used as the Handler message code and as the addData mode, 0, 1 or 2.
	 */
	private final int FIRST_LOAD = 0;
	private final int REFRESH = 1;
	private final int LOAD_MORE = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This fragment is passed in as the Inject_Weike callback, so results reach the Inject
		// method below.
		factory = new AccessFactory(getActivity(), this);

		SharedPreferences preferences = getActivity().getSharedPreferences(
				"password_cb", Context.MODE_PRIVATE);
		isFirst = preferences.getInt("isFirst", -1);
		Log.d("isFirst", isFirst + "");
		// The dialog cannot be cancelled and is closed only in the Handler, so it stays open until
		// Inject reports one of the three load codes.
		dialog = new Dialog(getActivity());
		dialog.setTitle("正在加载中···");
		dialog.setCancelable(false);// 设置点击空白区域时对话框不消失；
		dialog.show();
		list = new ArrayList<WeiKeBean>();

		adpater = new VideoListAdapter(getActivity(), list, 0);

		application = (Application) getActivity().getApplication();
		sessionId = application.getSessionid();

		auth = application.getAuth();

		// Arguments are ordered URL template, load code, page number, and doInBackground reads
		// them by that position. Sent once the session is known.
		new GetDataAsyncTasksk()
				.execute(
						UrlConfig.GET_WEIKE,
						FIRST_LOAD, pageNum);
	}

	private XListView.IXListViewListener xlistViewlistener = new XListView.IXListViewListener() {

		/**
		 * 刷新事件
		 */
		@Override
		public void onRefresh() {
			pageNum = 1;

			new GetDataAsyncTasksk()
					.execute(
							UrlConfig.GET_WEIKE,
							REFRESH, pageNum);
			// onLoad is called right after the task starts, so the refresh indicator stops before
			// the data arrives.
			onLoad();

		}

		/**
		 * 加载更多
		 */
		@Override
		public void onLoadMore() {

			if (list.size() > 0) {
				// The total page count is a string on the first item. For example, with pageNum 2
				// and a total of "3", page 3 is fetched; once pageNum reaches 3, the "no more"
				// toast is shown instead.
				if (pageNum < Integer.parseInt(list.get(0).getTotalPageNum())) {
					pageNum += 1;
					new GetDataAsyncTasksk()
							.execute(
									UrlConfig.GET_WEIKE,
									LOAD_MORE,pageNum);
					onLoad();
				} else {
					Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT)
							.show();
					onLoad();

				}

			} else {
				// An empty list turns load-more off.
				caoGaoList.setPullLoadEnable(false);
				LoadingToast.makeText_2(getActivity(), "没有更多可显示了",
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_list, container, false);

		findListView(view);

		// Load-more stays off until the FIRST_LOAD message turns it on.
		caoGaoList.setPullLoadEnable(false);
		return view;
	}

	public void findListView(View view) {
		caoGaoList = (XListView) view.findViewById(R.id.video_list);
		noInfo = (ImageView) view.findViewById(R.id.emtyp_view);

		noInfo.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// The adapter was built in onCreate; it is attached here, once the view exists.
		caoGaoList.setAdapter(adpater);
		caoGaoList.setXListViewListener(xlistViewlistener);

	}

	// 测试数据
	public List<WeiKeBean> setData() {
		List<WeiKeBean> list = new ArrayList<WeiKeBean>();
		for (int i = 0; i < 10; i++) {
			WeiKeBean bean = new WeiKeBean();
			bean.setSubject("科目" + i);
			bean.setName("名称" + i);
			bean.setPubTime("发表时间" + System.currentTimeMillis());
			list.add(bean);
		}
		return list;
	}

	/**
	 * 更新刷新时间并停止刷新和加载
	 */
	protected void onLoad() {

		// Sets the list's refresh label to the current time, then stops both the refresh and
		// load-more indicators.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String refreshTime = formatter.format(curDate);
		Log.d("str", refreshTime);
		caoGaoList.setRefreshTime(refreshTime);
		caoGaoList.stopRefresh();
		caoGaoList.stopLoadMore();

	}

	@Override
	public void Inject(Context context, WeiKeBean bean, List<WeiKeBean> list,
			int pageNumber, int loadcode) {
		// Each branch replaces this.list with the list received; codes other than 0 to 2 are
		// ignored and leave the dialog open.
		if (loadcode == FIRST_LOAD) {
			this.list = list;
			handler.sendEmptyMessage(FIRST_LOAD);
		} else if (loadcode == REFRESH) {
			this.list = list;
			handler.sendEmptyMessage(REFRESH);
		} else if (loadcode == LOAD_MORE) {
			this.list = list;
			handler.sendEmptyMessage(LOAD_MORE);
		}

	}

	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {

			// For example, the template with params[2] = 2 gives curPage=2.
			String url = String.format((String) params[0], params[2]);

			// Runs on the background thread; the result comes back through Inject, not through the
			// return value, which is always null.
			factory.getWeikeList(url, (Integer) params[1], sessionId, auth,
					pageNum);
			return null;
		}

	}

	private int isFirst;

	/**
	 * The Handler is created together with the fragment, so adapter updates run on that thread
	 * instead of the fetch thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {

			super.dispatchMessage(msg);

			switch (msg.what) {
			case FIRST_LOAD:
				adpater.addData(list, 0);

				adpater.notifyDataSetChanged();
				// Only the first load turns on pull-to-load-more.
				caoGaoList.setPullLoadEnable(true);

				dialog.cancel();
				break;
			case REFRESH:
				adpater.addData(list, 1);
				adpater.notifyDataSetChanged();
				dialog.cancel();
				break;
			case LOAD_MORE:
				adpater.addData(list, 2);
				adpater.notifyDataSetChanged();
				dialog.cancel();
				break;
			default:
				break;
			}
		}
	};
}
