/*
 * Lists channels from the getrbsroom request and lets the user start or stop recording on a chosen
 * set. list_checks is the shared selection. The adapter adds every channel whose save mode is 1,
 * which shows a status label instead of a checkbox, and checkbox clicks add or remove the other
 * channels. The start button sends a start request for each selected channel not in mode 1, and
 * tostartlubos opens LuBoPlayActivity as responses arrive; if nothing needed starting, the play
 * screen opens at once. The end button stops each mode-1 channel and reloads once all its
 * responses are counted.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.LuBoBean;
import com.garvavia.everyone.data.bean.StartLuBo;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.LuBoLine;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RecordBoastActivity extends Activity implements LuBoLine {

	private ListView lubo_listview;
	private AccessFactory accessFactory;
	private List<LuBoBean> lists;
	private String sliding;
	private Application applications;
	/**
	 * Checked channels plus every mode-1 channel the adapter has bound. Both buttons and the
	 * callbacks read it.
	 */
	private List<LuBoBean> list_checks = new ArrayList<LuBoBean>();
	/**
	 * Number of start requests sent by the last start click. Zero means none were needed.
	 */
	private int startRequests = 0;
	private int endsuess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lubo_ketang);
		findview();
		System.out.println("........................onCreate执行了");
	}

	@Override
	protected void onStart() {
		System.out.println("........................onStart执行了");
		super.onStart();
	}

	@Override
	protected void onResume() {
		System.out.println("........................onResume执行了");
		super.onResume();
		// The selection is cleared before reloading because the new adapter adds the mode-1
		// channels back as it binds them.
		list_checks.clear();
		new GetDataAsyncTasksk().execute("");
	}

	@Override
	protected void onPause() {
		System.out.println("........................onPause执行了");
		super.onPause();
	}

	@Override
	protected void onStop() {
		System.out.println("........................onStop执行了");
		super.onStop();
	}

	@Override
	protected void onRestart() {
		System.out.println("........................onRestart执行了");
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		System.out.println("........................onDestroy执行了");
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs before onResume when returning from the play screen. onResume then clears the
		// selection again and reloads.
		list_checks.clear();
	}

	public void findview() {
		applications = (Application) getApplicationContext();
		ImageButton cancel = (ImageButton) findViewById(R.id.lubo_top_cancal);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		lubo_listview = (ListView) findViewById(R.id.lubo_listview);
		accessFactory = new AccessFactory(RecordBoastActivity.this, this);

		ImageButton btn_kaishi = (ImageButton) findViewById(R.id.btn_kaishi);
		ImageButton btn_end = (ImageButton) findViewById(R.id.btn_end);
		sliding = getIntent().getStringExtra("sliding");
		// Without a "sliding" extra, the close button is hidden and the first back press only
		// warns. With it, keyBackClickCount starts at 1, so the first back press finishes the
		// activity.
		if (sliding == null) {
			cancel.setVisibility(View.INVISIBLE);
			keyBackClickCount = 0;
		} else {
			cancel.setVisibility(View.VISIBLE);
			keyBackClickCount = 1;
		}
		btn_kaishi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRequests = 0;
				for (int i = 0; i < list_checks.size(); i++) {
					if (list_checks.get(i).getSaveMode() != 1) {
						startRequests++;
						new GetDataAsyncTaskskOfBanji().execute(list_checks
								.get(i).getChannel_id());
					}
				}
				// If every selected channel is already in mode 1, no request is sent, so the play
				// screen opens here directly. With an empty selection nothing happens.
				if (startRequests == 0 && list_checks.size() > 0) {
					Intent is = new Intent(RecordBoastActivity.this,
							LuBoPlayActivity.class);
					is.putExtra("is", (Serializable) list_checks);
					startActivityForResult(is, 1);
				}
			}
		});
		btn_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset before sending so endstartlubos counts only this round's responses. If no
				// mode-1 channel is selected, no request goes out and nothing follows.
				endsuess = 0;
				for (int i = 0; i < list_checks.size(); i++) {
					if (list_checks.get(i).getSaveMode() == 1) {
						new GetDataAsyncTaskskOfEnd().execute(list_checks.get(i)
								.getChannel_id());
					}
				}
			}
		});
	}

	@Override
	public void lubos(Context context, List<LuBoBean> luboBeans, int loadcode,
                      int pageNumber) {
		// Null or empty results are dropped and the current list stays on screen. The list goes
		// through the handler so the adapter is set on the main thread.
		if (luboBeans != null && luboBeans.size() > 0) {
			Message msg = new Message();
			msg.obj = luboBeans;
			handler.sendMessage(msg);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The lubos callback leaves arg1 at 0, so it takes the else branch and replaces lists
			// with the new data.
			if (msg.arg1 == 2) {
				lubo_listview.setAdapter(new MyAdapter(lists));
			} else {
				lists = (List<LuBoBean>) msg.obj;
				MyAdapter ad = new MyAdapter(lists);
				lubo_listview.setAdapter(ad);
				ad.notifyDataSetChanged();
			}

		}
	};

	public String getNowDate() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd   hh:mm:ss");
		String date = sDateFormat.format(new java.util.Date());
		return date;
	}

	private class MyAdapter extends BaseAdapter {
		private List<LuBoBean> list_con;
		private TextView name;
		private TextView grade;
		private CheckBox checks;
		private TextView zhuangtai;

		public MyAdapter(List<LuBoBean> list) {
			this.list_con = list;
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

		@Override
		public View getView(final int position, View convertView,
                            ViewGroup parent) {
			// Each row is inflated anew and convertView is ignored, so every bind builds a fresh
			// view and a fresh checkbox listener.
			View view = LayoutInflater
					.from(RecordBoastActivity.this.getApplicationContext())
					.inflate(R.layout.lubo_list_item, parent, false);
			/** 通过findViewById找到他们对应的引用, */
			name = (TextView) view
					.findViewById(R.id.lubo_frament_list_item_name);
			grade = (TextView) view
					.findViewById(R.id.lubo_frament_list_item_grade);
			checks = (CheckBox) view.findViewById(R.id.lubocheckBox1);
			zhuangtai = (TextView) view.findViewById(R.id.lubo_zhuangtai);
			if (list_con.get(position).getSaveMode() == 1) {
				checks.setVisibility(View.GONE);
				zhuangtai.setVisibility(View.VISIBLE);
				// contains stops a mode-1 channel from being added again each time its row is
				// rebound.
				if (!(list_checks.contains(list_con.get(position)))) {

					list_checks.add(list_con.get(position));
				}
			} else {
				zhuangtai.setVisibility(View.GONE);
			}
			name.setText(list_con.get(position).getChannel_name());
			checks.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if (arg1) {
						list_checks.add(list_con.get(position));

					} else {
						// Mode-1 channels stay in the selection because the end button and
						// endstartlubos look for them in list_checks.
						if (list_con.get(position).getSaveMode() != 1) {
							list_checks.remove(list_con.get(position));
						}
					}

				}
			});
			return view;
		}
	}

	@Override
	public void tostartlubos(Context context, StartLuBo startlubo,
                             int loadcode, int pageNumber) {
		// Called for each start response. It passes the whole selection, including channels
		// already in mode 1.
		Intent is = new Intent(RecordBoastActivity.this, LuBoPlayActivity.class);
		is.putExtra("is", (Serializable) list_checks);
		startActivity(is);
	}

	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... arg0) {
			accessFactory.getLubos(
					"https://api.example:8068/ezm/plugsRenRenDB.do?ac=getrbsroom",
					applications.getSessionid(), applications.getAuth(), 10, 1);

			return null;
		}

	}

	public class GetDataAsyncTaskskOfBanji
			extends
			AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... arg0) {
			accessFactory
					.getToStartLubos(
							"https://api.example:8068/ezm/plugsRenRenDB.do?ac=startsave&channelid="
									+ (Integer) arg0[0], applications
									.getSessionid(), applications.getAuth(), 10, 1);
			return null;
		}
	}

	public class GetDataAsyncTaskskOfEnd
			extends
			AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... arg0) {
			accessFactory.getEndStartLubos(
					"https://api.example:8068/ezm/plugsRenRenDB.do?ac=endsave&channelid="
							+ (Integer) arg0[0], applications.getSessionid(),
					applications.getAuth(), 10, 1);
			return null;
		}

	}

	@Override
	public void endstartlubos(Context context, StartLuBo startlubo,
                              int loadcode, int pageNumber) {
		endsuess++;
		// 只有录制中的频道发了结束请求, 所以和它们的个数比
		int recording = 0;
		for (int i = 0; i < list_checks.size(); i++) {
			if (list_checks.get(i).getSaveMode() == 1) {
				recording++;
			}
		}
		// Example: with three mode-1 channels selected, the third response makes endsuess 3, which
		// triggers the clear and the reload.
		if (endsuess == recording) {
			list_checks.clear();
			new GetDataAsyncTasksk().execute("");
		}
	}

	private int keyBackClickCount = 0;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag  = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			keyBackClickCount++;
			// The first press shows a hint and starts a 3000 ms timer that resets the count. A
			// second press within that time finishes the activity. The back key is always
			// consumed.
			switch (keyBackClickCount) {
				case 1:
					Toast.makeText(RecordBoastActivity.this, "再按一次退出",
							Toast.LENGTH_SHORT).show();
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							keyBackClickCount = 0;
						}
					}, 3000);
					break;
				case 2:
					finish();
					break;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
