/*
 * Shows a grid of LuBoBean entries for the parent view. On creation a background task asks
 * AccessFactory for the list using the session id and auth stored in Application. The lubos
 * callback forwards a non-empty list to a main-thread handler, which installs an ImageAdapter.
 * Tapping a cell opens TestActivity with that item's trimmed M3U8 address. The "sliding" extra
 * decides whether the back button shows and how many back presses are needed to leave.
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zenvabex.playdemo.TestActivity;
import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.LuBoBean;
import com.garvavia.everyone.data.bean.StartLuBo;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.LuBoLine;
import com.garvavia.everyone.view.adapter.ImageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** 
 * @ClassName: LuBoPlay4ParentActivity 
 * @Description: 录播播放
 */
public class LuBoPlay4ParentActivity extends Activity implements LuBoLine{
	
	/**列表**/
	private GridView grid;
	/**显示列表**/
	private List<LuBoBean> list_checks=new ArrayList<LuBoBean>();
	private List<LuBoBean> lists;
	/**
	 * Any non-null value counts as present; the content of the value is never read.
	 */
	private String sliding;
	private Application applications;
	private AccessFactory accessFactory;
	
	/**
	 * A start value of 1 makes the first back press finish the screen, while 0 requires two
	 * presses.
	 */
	private int keyBackClickCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luboplay);
		applications = (Application) getApplicationContext();
		accessFactory = new AccessFactory(this, this);
		grid=(GridView) findViewById(R.id.gridview2);
		ImageButton img_btn=(ImageButton) findViewById(R.id.lubo_top_back);
		
		// 带 sliding 参数进入时显示返回按钮，按一次返回键即退出
		sliding = getIntent().getStringExtra("sliding");
		if (sliding == null) {
			keyBackClickCount=0;
			img_btn.setVisibility(View.INVISIBLE);
		} else if (sliding != null) {
			keyBackClickCount=1;
			img_btn.setVisibility(View.VISIBLE);
		}
		
		img_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent ist=new Intent(LuBoPlay4ParentActivity.this,TestActivity.class);
				// The position indexes list_checks, the same list that was handed to the adapter,
				// so cells and entries line up.
				ist.putExtra("path", list_checks.get(position).getM3U8Addr().trim());
				startActivity(ist);
			}
		});
		// The empty-string argument is ignored by doInBackground.
		new GetDataAsyncTasksk().execute("");
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only lubos sends to this handler, so obj is always the list that lubos received.
			list_checks = (List<LuBoBean>) msg.obj;
			if (list_checks != null) {
				grid.setAdapter(new ImageAdapter(LuBoPlay4ParentActivity.this,list_checks));
			}
		}
	};

	@Override
	public void lubos(Context context, List<LuBoBean> list, int loadcode,
			int pageNumber) {
		// Null and empty lists are dropped, so the grid keeps whatever it already shows.
		if (list != null && list.size() > 0) {
			Message msg = new Message();
			msg.obj = list;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Left empty because this screen uses only the list callback.
	 */
	@Override
	public void tostartlubos(Context context, StartLuBo startlubo,
			int loadcode, int pageNumber) {

	}

	@Override
	public void endstartlubos(Context context, StartLuBo startlubo,
			int loadcode, int pageNumber) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Once the timer resets the count to 0, even a screen opened with "sliding" needs two presses,
	 * because onResume here does not restore the start value.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsume = false;// 默认了未消费
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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
				finish();
				break;
			}
			isConsume = true;
		} else {
			isConsume = super.onKeyDown(keyCode, event);
		}
		return isConsume;
	}

	public class GetDataAsyncTasksk extends
			AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {
			// The session id and auth are read from Application, where the login handler stored
			// them.
			accessFactory.getLubos("https://portal.example:8068/ezm/plugsRenRenDB.do?ac=getrbsroom",
					applications.getSessionid(), applications.getAuth(),
					10, 1);
			return null;
		}
	}
}
