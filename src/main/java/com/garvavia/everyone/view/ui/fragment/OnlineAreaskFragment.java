/*
 * Lists all questions as a paged pull-to-refresh list and opens a question's reply screen on tap.
 * Each request runs GetDataAsyncTasksk, which passes the load code and page to AccessFactory, with
 * this fragment as its AskOnline listener. Results come back through Ask_Online_All, which posts
 * the list to the handler. The handler keeps list_zhong as the shown rows: REQUEST (from onResume)
 * and REFRESH replace them under a new adapter, and LOADMORE appends to them. currpage, shared
 * with the pull listener, tracks the last page asked for.
 */
package com.garvavia.everyone.view.ui.fragment;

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
import com.garvavia.everyone.view.ui.QuestionReplyActivity;
import com.garvavia.everyone.view.widget.LoadingToast;
import com.garvavia.everyone.view.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 在线问答--全部问题界面
 */
public class OnlineAreaskFragment extends Fragment implements AskOnline {

	private View view;
	private Context context;
	private XListView listView;
	/**
	 * Rows shown in the list; the handler copies each delivered page into it, and item clicks
	 * index into it.
	 */
	private List<AskaQuestionBean> list_zhong = new ArrayList<AskaQuestionBean>();
	/**
	 * This is static, so it is shared by all instances and outlives the fragment. onResume
	 * therefore sets it back to page 1.
	 */
	private static int currpage = 1;
	/**
	 * Row count just before the last load-more; LOADMORE scrolls to this index, which is the first
	 * appended row.
	 */
	private int size;
	/**
	 * Load codes: REFRESH and LOADMORE come from the pull listener, REQUEST from onResume, and
	 * ERROR only from a REQUEST that delivered a null list.
	 */
	private static final int ERROR = 0;
	private static final int REFRESH = 2;
	private static final int LOADMORE = 3;
	private static final int REQUEST=5;
	private OnlineAreaskAdapter adapter;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
				list_zhong.clear();
				list_zhong.addAll((List<AskaQuestionBean>) msg.obj);
				adapter = new OnlineAreaskAdapter(context, list_zhong);
				listView.setAdapter(adapter);
				listView.setSelection(0);
				break;

			// Appends to the rows and notifies the existing adapter. A load-more is only requested
			// while list_zhong is non-empty, and only REFRESH or REQUEST can first fill it, so
			// adapter already exists by then.
			case LOADMORE:
				list_zhong.addAll((List<AskaQuestionBean>) msg.obj);
				adapter.notifyDataSetChanged();
				listView.setSelection(size);
				break;
			case ERROR:
				LoadingToast.makeText_2(context, "网络不给力,请稍候再试", Toast.LENGTH_SHORT).show();
				break;
			// Same as REFRESH but without scrolling to the top.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = inflater.getContext();
		if (null == view) {
			view = inflater.inflate(R.layout.attention_frament_list, null);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		listView = (XListView) view.findViewById(R.id.attention_frament_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		// item点击
		listView.setOnItemClickListener(itemClickListener);
		MIXListViewListener listener = new MIXListViewListener();
		listView.setXListViewListener(listener);
		return view;
	}

	@Override
	public void onResume() {
		// Every resume reloads page 1 with code 5 (REQUEST), so coming back from the reply screen
		// replaces the list with fresh data.
		currpage = 1;
		GetDataAsyncTasksk task = new GetDataAsyncTasksk();
		task.execute("5", String.valueOf(currpage));
		super.onResume();
	}

	@Override
	public void Ask_Online_All(Context context, AskaQuestionBean bean,
			List<AskaQuestionBean> list, int pageNumber, int loadcode) {
		// In this callback pageNumber comes before loadcode. Only a REQUEST with a null list posts
		// ERROR; a null list for REFRESH or LOADMORE is dropped with no message, and any other
		// code is ignored.
		if (loadcode==REQUEST) {
			if (list != null) {
				Message msg = new Message();
				msg.what = loadcode;
				msg.obj = list;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = ERROR;
				handler.sendMessage(msg);
			}
			
		}else if (loadcode==REFRESH) {
			if (list != null) {
				Message msg = new Message();
				msg.what = loadcode;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}else if (loadcode==LOADMORE) {
			if (list != null) {
				Message msg = new Message();
				msg.what = loadcode;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void Ask_Online_MyTi(Context context, AskaQuestionBean bean,
			List<AskaQuestionBean> list, int pageNumber, int loadcode) {

	}

	@Override
	public void Ask_Online_MyHuiGuo(Context context, AskaQuestionBean bean,
			List<AskaQuestionBean> list, int pageNumber, int loadcode) {

	}

	@Override
	public void Ask_Online_ToSe(Context context, UpdateOne updateOne) {

	}

	/**
	 * 重写ListView的listener
	 * 
	 */
	private class MIXListViewListener implements XListView.IXListViewListener {

		// 刷新
		@Override
		public void onRefresh() {
			// list_zhong is not cleared here; the old rows stay until the REFRESH message replaces
			// them.
			String loadcode = "2";
			currpage = 1;
			GetDataAsyncTasksk task=new GetDataAsyncTasksk();
			task.execute(loadcode,String.valueOf(currpage));
			onLoad();	
		}

		// 加载更多
		@Override
		public void onLoadMore() {
				// size is taken before the request so the handler can scroll to the first new row.
				// Example: with 3 pages, currpage 1 becomes 2 and page 2 is requested; at currpage
				// 3 the next pull makes it 4, which exceeds 3, so only the toast shows. Each later
				// pull keeps raising it until onRefresh or onResume resets it to 1. With an empty
				// list nothing is requested and no toast appears.
				size = list_zhong.size();
				if (list_zhong.size() > 0) {
					int  totalpageNum = list_zhong.get(0).getTotlepageNum();
					currpage += 1;
					if (currpage <= totalpageNum) {
						String loadcode = "3";
						GetDataAsyncTasksk task=new GetDataAsyncTasksk();
						task.execute(loadcode,String.valueOf(currpage));
					} else {
						LoadingToast.makeText_2(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
					}
				}
			onLoad();
		}
	}

	/**
	 * Stops both indicators and stamps the current time; it runs as soon as a request starts, not
	 * when its data arrives.
	 */
	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(str);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions are offset by one from list_zhong, so position 1 opens list_zhong[0].
			// Each field is concatenated with an empty string, so a null value is passed as the
			// text null.
			Intent intent = new Intent(context, QuestionReplyActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("question_id",list_zhong.get(position - 1).getQuestionid()+ "");
			bundle.putString("question_image", list_zhong.get(position - 1).getImg()+ "");
			bundle.putString("question_title",list_zhong.get(position - 1).getTitle()+ "");
			bundle.putString("question_content", list_zhong.get(position - 1).getContents() + "");
			bundle.putString("question_time", list_zhong.get(position - 1).getCreateTime() + "");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {
			Application application = (Application) context.getApplicationContext();
			AccessFactory acessFactory = new AccessFactory(context,OnlineAreaskFragment.this);
			String auth = application.getAuth();
			String sessionid = application.getSessionid();
			// params is (load code, page), both numeric strings; the address is fixed here and the
			// page goes to the factory separately.
			int code = Integer.parseInt((String) params[0]);
			int page_sum = Integer.parseInt((String) params[1]);
			acessFactory.getAllQuestions("https://api.example:8068/ezm/plugsRenRenDB.do?ac=question&op=all&pageSize=20&curPage=",
					sessionid, auth,code, page_sum);
			return null;
		}
	}
}
