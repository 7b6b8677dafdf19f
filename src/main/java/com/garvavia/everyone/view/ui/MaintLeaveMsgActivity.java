/*
 * Shows two paged message lists in one XListView and switches between them with a radio group;
 * loadcode 1 pairs list1 with LeaveMsgAdapter, and loadcode 2 pairs list2 with
 * LeaveMsgToOtherAdapter. GetDataAsyncTasksk asks AccessFactory for a page in the background. The
 * rows come back through the leavemsg callback, which appends them to the matching list and posts
 * a message to handler. On the main thread, handler dismisses the loading dialog and installs a
 * new adapter. The shared fields loadcode and currentPage drive both the radio switch and
 * load-more. Back needs two presses within three seconds unless a "sliding" extra was passed.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.LeaveMsgOfMyBean;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.LeaveMsgInterface;
import com.garvavia.everyone.view.adapter.LeaveMsgAdapter;
import com.garvavia.everyone.view.adapter.LeaveMsgToOtherAdapter;
import com.garvavia.everyone.view.widget.LoadingDialog;
import com.garvavia.everyone.view.widget.LoadingToast;
import com.garvavia.everyone.view.widget.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 留言界面
 * 
 */
public class MaintLeaveMsgActivity extends Activity implements LeaveMsgInterface {
	private ImageButton back, write; // 左右俩个按钮
	private TextView title; // 标题
	private XListView listView; // 列表
	private LeaveMsgAdapter adapter; // 我的留言适配器
	private LeaveMsgToOtherAdapter otheradapter; // 私信适配器
	private Application application; // 全局
	private String sliding; // 该值为空的话,就不显示返回键
	private RadioGroup radioGroup; // 菜单
	/**
	 * 1 or 2; chooses both the request sent and the list and adapter that receive the result.
	 */
	private int loadcode = 1; // 知道是加载哪个页面
	private LoadingDialog dialog; // 加载
	private List<LeaveMsgOfMyBean> list1 = new ArrayList<LeaveMsgOfMyBean>(); // 装载我的留言数据
	private List<LeaveMsgOfMyBean> list2 = new ArrayList<LeaveMsgOfMyBean>(); // 装载私信的数据

	/**
	 * One-based page index; it is reset to 1 on every radio switch and increased before each
	 * load-more request.
	 */
	private int currentPage = 1; // 当前页
	private AccessFactory accessFactory; // 访问网络的集合类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leavemsg);
		application = (Application) getApplicationContext();
		accessFactory = new AccessFactory(this, MaintLeaveMsgActivity.this);
		sliding = getIntent().getStringExtra("sliding");
		findView();
		initdate();

	}

	private void initdate() {
		// The first load uses the defaults, loadcode 1 and page 1, and shows no loading dialog.
		new GetDataAsyncTasksk().execute(loadcode, currentPage);

	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		// 该值为空的话,就不显示返回键
		if (sliding == null) {
			back.setVisibility(View.INVISIBLE);
			keyBackClickCount = 0;
		} else {
			back.setVisibility(View.VISIBLE);
			keyBackClickCount = 1;
		}
		back.setOnClickListener(backClickListener);

		title = (TextView) findViewById(R.id.top_title);
		title.setText("留言");

		write = (ImageButton) findViewById(R.id.write);
		write.setOnClickListener(writeClickListener);

		listView = (XListView) findViewById(R.id.leavemsg_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setFooterDividersEnabled(false);
		listView.setXListViewListener(listViewListener);
		// 跳转到留言详情页面
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The bean is fetched through the AdapterView rather than from list1 or list2, so
				// the correct list is used for whichever adapter is current.
				LeaveMsgOfMyBean bean = (LeaveMsgOfMyBean)arg0.getItemAtPosition(arg2);
				Intent intent = new Intent(MaintLeaveMsgActivity.this, LeaveMsgDetailActivity.class);
				intent.putExtra("avatar",bean.getAvatar().trim());
				intent.putExtra("id", String.valueOf(bean.getId()));
				intent.putExtra("sname", bean.getSendname());
				intent.putExtra("rname", bean.getReceivename());
				intent.putExtra("content", bean.getContents());
				intent.putExtra("time", bean.getTime());
				startActivity(intent);
			}
		});

		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.myleamsg:
					dialog = new LoadingDialog(MaintLeaveMsgActivity.this, "正在加载");
					dialog.show();
					// Resetting the page and clearing the list first makes the new adapter show
					// only fresh rows starting from page 1. The dialog opened here is closed by
					// handler.
					currentPage = 1;
					loadcode = 1;
					list1.clear();
					new GetDataAsyncTasksk().execute(loadcode, currentPage);
					break;
				case R.id.to_othermsg:
					dialog = new LoadingDialog(MaintLeaveMsgActivity.this, "正在加载");
					dialog.show();
					currentPage = 1;
					loadcode = 2;
					list2.clear();
					new GetDataAsyncTasksk().execute(loadcode, currentPage);
					break;
				}
			}
		});
	}

	/**
	 * 加载更多的方法
	 */
	private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {

		}

		@Override
		public void onLoadMore() {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The total page count is read from the first row of the active list. For example,
			// with 3 pages and currentPage 2, page 3 is requested; at page 3, onLoad reports that
			// nothing is left. If the list is empty, nothing happens.
			if (loadcode == 1) {
				if (list1.size() != 0) {
					int totalpagnum = list1.get(0).getTotalPageNum();
					if (currentPage < totalpagnum) {
						new GetDataAsyncTasksk().execute(loadcode, ++currentPage);
					} else {
						onLoad();
					}
				}
			} else {
				if (list2.size() != 0) {
					int totalpagnum = list2.get(0).getTotalPageNum();
					if (currentPage < totalpagnum) {
						new GetDataAsyncTasksk().execute(loadcode, ++currentPage);
					} else {
						onLoad();
					}
				}
			}
		}
	};

	/**
	 * Stops both the refresh and load-more indicators and shows a "no more" toast; it is called
	 * only when the last page is already shown.
	 */
	protected void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
		LoadingToast.makeText_2(this, "没有更多了", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 点击右键转到发留言界面
	 */
	private View.OnClickListener writeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(MaintLeaveMsgActivity.this, LeaveMsgPublishActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			// The post-increment means the switch sees the old value. At 0 it shows a toast and
			// starts a timer that resets the counter to 0 after 3000 ms. At 1 it finishes the
			// activity. Higher values do nothing, yet the key is still consumed.
			switch (keyBackClickCount++) {
			case 0:
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						keyBackClickCount = 0;
					}
				}, 3000);
				break;
			case 1:
				this.finish();
				break;
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// 点击左键返回
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	private int keyBackClickCount = 0;

	@Override
	public void leavemsg(Context context, List<LeaveMsgOfMyBean> list, int loadcode, int pageNumber) {
		// A null list posts no message, so the adapter is left untouched.
		if (loadcode == 1) {
			if (list != null) {
				list1.addAll(list);
				Message message = new Message();
				// message.what repeats loadcode, so handler knows which list and adapter to
				// install.
				message.what = 1;
				handler.sendMessage(message);
			}
		} else if (loadcode == 2) {
			if (list != null) {
				list2.addAll(list);
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Created on the main thread during activity construction, so its messages run there. Each
	 * message rebuilds the adapter over the whole list, including pages already appended.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				adapter = new LeaveMsgAdapter(MaintLeaveMsgActivity.this, list1);
				listView.setAdapter(adapter);
				break;
			case 2:
				otheradapter = new LeaveMsgToOtherAdapter(MaintLeaveMsgActivity.this, list2);
				listView.setAdapter(otheradapter);
				break;
			}
		}
	};

	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... arg0) {
			String auth = application.getAuth();
			String sessionid = application.getSessionid();
			// The arguments are read in the order execute passes them: loadcode first, then the
			// page. A code other than 1 or 2 sends no request.
			int code = (Integer) arg0[0];
			int page_sum = (Integer) arg0[1];
			if (code == 1) {
				accessFactory.getMyLeaves("https://ezm.example:8068/ezm/plugsRenRenDB.do?ac=myleavemsg2me&pageSize=20&curPage=", sessionid, auth, code, page_sum);
			} else if (code == 2) {
				accessFactory.getMyLeaves("https://ezm.example:8068/ezm/plugsRenRenDB.do?ac=myleavemsg2other&pageSize=20&curPage=", sessionid, auth, code, page_sum);
			}
			// The null result is not used; the data arrives through the leavemsg callback.
			return null;
		}

	}
}
