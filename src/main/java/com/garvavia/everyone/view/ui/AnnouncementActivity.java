/*
 * Shows a list of school notices and opens one in detail when it is tapped. onCreate inflates the
 * layout, wires the back button, then starts GetDataAsyncTasksk, which asks AccessFactory for the
 * notices off the UI thread. AccessFactory reports back through the NoticeAll callback nitices,
 * which passes a non-empty list to the Handler. The Handler stores that list in lists and installs
 * a MyAdapter over it. The click listener reads lists, so the rows and the click data come from
 * the same list.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.NoticeBean;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.NoticeAll;

import java.util.List;

public class AnnouncementActivity extends Activity implements NoticeAll {

	private ListView notice_listview;

	private ImageButton back;

	private Application application;
	private AccessFactory accessFactory;

	private List<NoticeBean> lists;
	/**
	 * Created on the thread that constructs the activity, so handleMessage updates the ListView on
	 * that thread rather than on whichever thread called nitices.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			lists = (List<NoticeBean>) msg.obj;
			notice_listview.setAdapter(new MyAdapter(lists));
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notice);
		initView();
		application = (Application) this.getApplicationContext();
		// The activity is both the context and the NoticeAll receiver, so fetched notices arrive
		// in nitices.
		accessFactory = new AccessFactory(this, this);
		new GetDataAsyncTasksk().execute("");
		// 点击监听器
		notice_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A row exists only after the Handler has set lists and the adapter together, so
				// lists is populated here; title, time and content are the keys
				// InfoContentsActivity reads.
				Intent intent = new Intent(AnnouncementActivity.this, InfoContentsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", lists.get(position).getTitle());
				bundle.putString("time", lists.get(position).getDatetime());
				bundle.putString("content", lists.get(position).getContent());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void initView() {
		notice_listview = (ListView) this.findViewById(R.id.notice_listview);

		back = (ImageButton) this.findViewById(R.id.notice_top_cancal);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AnnouncementActivity.this.finish();
			}
		});
	}

	// 适配器
	private class MyAdapter extends BaseAdapter {
		private List<NoticeBean> list_con;
	

		public MyAdapter(List<NoticeBean> list_con) {
			this.list_con = list_con;
		}

		@Override
		public int getCount() {
			return list_con.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private TextView title;
		private TextView content;
		private TextView time;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused, so every call inflates a fresh row.
			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.notice_item, parent, false);
			title = (TextView) view.findViewById(R.id.title);
			content = (TextView) view.findViewById(R.id.content);
			time = (TextView) view.findViewById(R.id.time);
	
			title.setText(list_con.get(position).getTitle());
			content.setText(list_con.get(position).getAbstract_());
			time.setText(list_con.get(position).getDatetime());

			return view;
		}

	}

	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... parms) {
			// The result is not returned here; it reaches nitices through the callback, which is
			// why this method returns null.
			accessFactory.getNoticeall(
					"https://school.example:8068/ezm/plugsRenRenDB.do?ac=schooldongtai&pageSize=20&curPage=",
					application.getSessionid(), application.getAuth(), 10, 1);
			return null;
		}

	}

	// 得到数据集合
	@Override
	public void nitices(Context context, List<NoticeBean> list, int loadcode,
			int pageNumber) {

		// For an empty list no message is sent, so the list view keeps no adapter and shows
		// nothing.
		if (list.size() > 0) {
			Message mesg = new Message();
			mesg.obj = list;
			handler.sendMessage(mesg);

		}
	}

}
