/*
 * Shows the signed-in user's profile summary, read from the shared Application object, above a
 * paged list of credit records. findView fills the header and wires up the XListView, then init
 * clears the list and starts GetDataAsyncTasksk. That task calls AccessFactory.getMyPoint off the
 * main thread, with this activity as the callback. TuiJiantionKeCheng turns the returned beans
 * into row maps and posts them to the handler, which appends them to backList and refreshes
 * MyPointAdapter. Pulling up for more repeats the request with the next page number until it
 * passes the totalPage value held in the first row.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.garvavia.everyone.view.adapter.MyPointAdapter;
import com.garvavia.everyone.view.util.ImageLoader;
import com.garvavia.everyone.view.widget.LoadingToast;
import com.garvavia.everyone.view.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 功能说明：我的积分详情页面
 * 
 * */
public class MyPointsActivity extends Activity implements TuiJianInface {
	private Context context =this;
	private ImageButton back;
	private TextView title;
	private ImageLoader loader;
	private ImageView imageView;
	/**
	 * The adapter and the handler share this list. Each row is a map with the keys totalPage,
	 * name, mode, time and credit. Rows are appended only through the handler and are cleared by
	 * init and onRefresh.
	 */
	private List<Map<String, Object>> backList = new ArrayList<Map<String, Object>>();
	private XListView listView;
	private MyPointAdapter adapter;
	private Application application;
	/**
	 * Page number last requested, starting at 1. onLoadMore raises it before it checks the limit.
	 */
	private int currentPage = 1;
	/**
	 * Request codes passed as the second task argument and on to getMyPoint. init passes 10
	 * instead of either one.
	 */
	private static final int LOADMORE = 4;
	private static final int REFRESH = 3;
	/**
	 * Base URL stored by init so that later page requests reuse it. The page number travels as a
	 * separate argument.
	 */
	private String currentUrl;
	private String sliding;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypoint);
		sliding=getIntent().getStringExtra("sliding");
		findView();
		
	}

	private void findView() {
		back = (ImageButton) findViewById(R.id.top_back);
		back.setOnClickListener(backClickListener);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("我的积分");
		
		// The app's Application subclass holds the session values used in the header and in every
		// request.
		application=(Application)getApplicationContext();
		
		ImageView img_ava = (ImageView) findViewById(R.id.img_ava); 
		loader = new ImageLoader(this);
        		loader.DisplayImage(application.getImgpath(), img_ava);
        	TextView name = (TextView) findViewById(R.id.name);
        		name.setText(application.getUsername());
        	TextView school = (TextView) findViewById(R.id.school);
        		school.setText(application.getSchoolname());
        	TextView class_ = (TextView) findViewById(R.id.class_);
        		// For user type 2 the class field is shown blank.
        		if(application.getUserType() == 2)
        		{
        			class_.setText("");
        		}
        		else
        		{
        			class_.setText(application.getClassname());
        		}
        	TextView balance = (TextView) findViewById(R.id.balance);
        		balance.setText(application.getBalance());
        	imageView = (ImageView) findViewById(R.id.iv_rank);
        		// The rank is stored as a string. A value that isn't numeric makes parseInt throw
        		// NumberFormatException.
        		if (application.getRank()!=null) {
        			int rankCredit = Integer.parseInt(application.getRank());
					setRank(rankCredit);
					imageView.invalidate();
				}
        	TextView credit = (TextView) findViewById(R.id.credit);
        		credit.setText(application.getCredit());
        		
		listView = (XListView) findViewById(R.id.mypoint_listview);
		// Only pull-up loading is enabled. Pull-to-refresh is switched off, so onRefresh is not
		// reached by the pull gesture.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		AttentParentIXListViewListener listener = new AttentParentIXListViewListener();
		listView.setXListViewListener(listener);

		
		
		adapter = new MyPointAdapter(context,backList,1);
		
		listView.setAdapter(adapter);
		//传入参数获取列表数据
		init();
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	public void init() {
		// Clears the list so that the first page starts from an empty list.
		backList.clear();
		String url = "https://portal.example:8068/ezm/plugsRenRenDB.do?ac=creditlog&pageSize=20" +
				"&curPage=";
		currentUrl = url;
		// The arguments are in the order url, code, page. Both numbers are autoboxed to Integer,
		// which matches the casts in doInBackground.
		new GetDataAsyncTasksk().execute(url,10,1);
	
	}
	/**
	 * Runs the request on a worker thread and returns null; the data arrives through the
	 * TuiJianInface callback, not through onPostExecute.
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... obj) {
			application = (Application)context.getApplicationContext(); 
			AccessFactory  accessFactory = new AccessFactory (context,MyPointsActivity.this);
			String auth = application.getAuth();
			String sessionid = application.getSessionid();
			// Positions 1 and 2 must hold Integer objects, because they are cast directly.
			int code = (Integer)obj[1];
            int curentp = (Integer)obj[2];
			String url = (String)obj[0];
			accessFactory.getMyPoint(url,code,sessionid,auth,curentp);
			
			return null;
		}

	}
	/**
	 * Converts each BackingCourseBean into a row map, reusing bean fields: course name as name,
	 * term as mode, news create date as time, news picture as credit.
	 */
	@Override
	public void TuiJiantionKeCheng(Context context, MovingBean bean, List<BackingCourseBean> list, int loadcode,
			int pageNumber) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			BackingCourseBean bcb = list.get(i);
			 // totalPage is copied into every row, and onLoadMore reads it from row 0.
			 int totalPage = bcb.getTotalPage();
			 map.put("totalPage", totalPage);
			String name = bcb.getCoursename();
			map.put("name",name);
			String mode = bcb.getTermname();
			map.put("mode",mode);
			String time = bcb.getNewsCreateDate();
			map.put("time",time);
			String credit = bcb.getNewspic();
			map.put("credit",credit);
			rows.add(map);
		}
		// Passes the rows to the handler so that backList and the adapter change only on the main
		// thread.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = rows;
		handler.sendMessage(msg);
	}

	/**
	 * The other TuiJianInface callbacks are not used by this page and do nothing.
	 */
	@Override
	public void TuiJiantionLaoShi(Context context, MovingBean bean, List<RecommendBean> list, int loadcode,int pageNumber) {
	}

	@Override
	public void TuiJiantionXiTong(Context context, MovingBean bean, List<RecommendBean> list, int loadcode,int pageNumber) {
	}

	@Override
	public void MyKeCheng(Context context, MovingBean bean,
			List<RecommendBean> list, int loadcode,int pageNumber) {
		
	}
	/**
	 * Created in a field initializer while the activity is built, so it is bound to the main
	 * thread's looper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Appends rather than replaces, so loaded pages accumulate. Example: two pages of
				// 20 rows each give 40 rows.
				backList.addAll((List<Map<String, Object>>) msg.obj);
				adapter.setList(backList);
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};
	
	/**
	 * 刷新回调接口
	 */
	private class AttentParentIXListViewListener implements
			XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			// Resets to page 1, clears the list and requests again. Afterwards currentPage is left
			// at 2, ready for the next load-more.
			currentPage = 1;
			backList.clear();
		    new GetDataAsyncTasksk().execute(currentUrl,REFRESH,String.valueOf(currentPage));
		    currentPage = currentPage +1;
			onLoad();

		}

		@Override
		public void onLoadMore() {
            // An empty list has no totalPage to read, so the "no more data" toast is shown instead
            // of a request.
            if (backList!=null && backList.size() != 0) {
                Map<String,Object> map = backList.get(0);
                // Example: currentPage 1 with totalPage 3 requests page 2, then page 3. The next
                // pull raises currentPage to 4, which is over the limit, so the toast is shown.
                int totalpageNum = (Integer)map.get("totalPage");
                currentPage = currentPage +1;
                if (currentPage <= totalpageNum) {
                    new GetDataAsyncTasksk().execute(currentUrl,LOADMORE,currentPage);
                } else {
                    LoadingToast.makeText_2(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            } else {
                LoadingToast.makeText_2(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
            }
			// Stops the list indicators right away, without waiting for the request to finish.
			onLoad();
		}

	}
	/**
	 * Stops both the refresh and the load-more indicators, then stamps the header with the current
	 * local time.
	 */
	protected void onLoad() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String refreshTime = formatter.format(curDate);
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(refreshTime);
	}

	@Override
	public void LearnRecord(Context context, MovingBean bean,
			List<ClassRecord> list, int loadcode,int pageNumber) {
		
	}

	@Override
	public void LearnCollect(Context context, MovingBean bean,
			List<LearnCollecti> list, int loadcode,int pageNumber) {
		
		
	}
	//设置rank图片
	public void setRank(int rank){
		// Ranks 1 to 62 each select the drawable with the same number. Any other value leaves the
		// image unchanged.
		switch (rank) {
        	case 1:
        		imageView.setImageResource(R.drawable.rank1); 
        		break;
        	case 2:
        		imageView.setImageResource(R.drawable.rank2); 
        		break;
        	case 3:
        		imageView.setImageResource(R.drawable.rank3); 
        		break;
        	case 4:
        		imageView.setImageResource(R.drawable.rank4); 
        		break;
        	case 5:
        		imageView.setImageResource(R.drawable.rank5); 
        		break;
        	case 6:
        		imageView.setImageResource(R.drawable.rank6); 
        		break;
        	case 7:
        		imageView.setImageResource(R.drawable.rank7); 
        		break;
        	case 8:
        		imageView.setImageResource(R.drawable.rank8); 
        		break;
        	case 9:
        		imageView.setImageResource(R.drawable.rank9); 
        		break;
        	case 10:
        		imageView.setImageResource(R.drawable.rank10); 
        		break;
        	case 11:
        		imageView.setImageResource(R.drawable.rank11); 
        		break;
        	case 12:
        		imageView.setImageResource(R.drawable.rank12); 
        		break;
        	case 13:
        		imageView.setImageResource(R.drawable.rank13); 
        		break;
        	case 14:
        		imageView.setImageResource(R.drawable.rank14); 
        		break;
        	case 15:
        		imageView.setImageResource(R.drawable.rank15); 
        		break;
        	case 16:
        		imageView.setImageResource(R.drawable.rank16); 
        		break;
        	case 17:
        		imageView.setImageResource(R.drawable.rank17); 
        		break;
        	case 18:
        		imageView.setImageResource(R.drawable.rank18); 
        		break;
        	case 19:
        		imageView.setImageResource(R.drawable.rank19); 
        		break;
        	case 20:
        		imageView.setImageResource(R.drawable.rank20); 
        		break;
        	case 21:
        		imageView.setImageResource(R.drawable.rank21); 
        		break;
        	case 22:
        		imageView.setImageResource(R.drawable.rank22); 
        		break;
        	case 23:
        		imageView.setImageResource(R.drawable.rank23); 
        		break;
        	case 24:
        		imageView.setImageResource(R.drawable.rank24); 
        		break;
        	case 25:
        		imageView.setImageResource(R.drawable.rank25); 
        		break;
        	case 26:
        		imageView.setImageResource(R.drawable.rank26); 
        		break;
        	case 27:
        		imageView.setImageResource(R.drawable.rank27); 
        		break;
        	case 28:
        		imageView.setImageResource(R.drawable.rank28); 
        		break;
        	case 29:
        		imageView.setImageResource(R.drawable.rank29); 
        		break;
        	case 30:
        		imageView.setImageResource(R.drawable.rank30); 
        		break;
        	case 31:
        		imageView.setImageResource(R.drawable.rank31); 
        		break;
        	case 32:
        		imageView.setImageResource(R.drawable.rank32); 
        		break;
        	case 33:
        		imageView.setImageResource(R.drawable.rank33); 
        		break;
        	case 34:
        		imageView.setImageResource(R.drawable.rank34); 
        		break;
        	case 35:
        		imageView.setImageResource(R.drawable.rank35); 
        		break;
        	case 36:
        		imageView.setImageResource(R.drawable.rank36); 
        		break;
        	case 37:
        		imageView.setImageResource(R.drawable.rank37); 
        		break;
        	case 38:
        		imageView.setImageResource(R.drawable.rank38); 
        		break;
        	case 39:
        		imageView.setImageResource(R.drawable.rank39); 
        		break;
        	case 40:
        		imageView.setImageResource(R.drawable.rank40); 
        		break;
        	case 41:
        		imageView.setImageResource(R.drawable.rank41); 
        		break;
        	case 42:
        		imageView.setImageResource(R.drawable.rank42); 
        		break;
        	case 43:
        		imageView.setImageResource(R.drawable.rank43); 
        		break;
        	case 44:
        		imageView.setImageResource(R.drawable.rank44); 
        		break;
        	case 45:
        		imageView.setImageResource(R.drawable.rank45); 
        		break;
        	case 46:
        		imageView.setImageResource(R.drawable.rank46); 
        		break;
        	case 47:
        		imageView.setImageResource(R.drawable.rank47); 
        		break;
        	case 48:
        		imageView.setImageResource(R.drawable.rank48); 
        		break;
        	case 49:
        		imageView.setImageResource(R.drawable.rank49); 
        		break;
        	case 50:
        		imageView.setImageResource(R.drawable.rank50); 
        		break;
        	case 51:
        		imageView.setImageResource(R.drawable.rank51); 
        		break;
        	case 52:
        		imageView.setImageResource(R.drawable.rank52); 
        		break;
        	case 53:
        		imageView.setImageResource(R.drawable.rank53); 
        		break;
        	case 54:
        		imageView.setImageResource(R.drawable.rank54); 
        		break;
        	case 55:
        		imageView.setImageResource(R.drawable.rank55); 
        		break;
        	case 56:
        		imageView.setImageResource(R.drawable.rank56); 
        		break;
        	case 57:
        		imageView.setImageResource(R.drawable.rank57); 
        		break;
        	case 58:
        		imageView.setImageResource(R.drawable.rank58); 
        		break;
        	case 59:
        		imageView.setImageResource(R.drawable.rank59); 
        		break;
        	case 60:
        		imageView.setImageResource(R.drawable.rank60); 
        		break;
        	case 61:
        		imageView.setImageResource(R.drawable.rank61); 
        		break;
        	case 62:
        		imageView.setImageResource(R.drawable.rank62); 
        		break;

		}
	}
}
