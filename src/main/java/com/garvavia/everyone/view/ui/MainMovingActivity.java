/*
 * Shows a paged feed of MovingBean items in a pull-to-refresh list, topped by an image carousel,
 * with a title popup that switches the feed filter and a sliding side menu that opens other
 * screens. Data flows from GetDataAsyncTasksk, which calls factory.getMovingJson off the main
 * thread with a URL, a load code and a page number, to Injection, which wraps the returned list
 * and the same load code in a Message for handler. The handler then replaces or extends
 * currentBeans and refreshes the adapter. The popup, the pull listeners and the task all share
 * currentUrl and currentPage. The userType read from Application in onCreate decides the popup
 * labels and where each menu entry leads.
 */
package com.garvavia.everyone.view.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.calender.CalendarActivity;
import com.garvavia.everyone.calender.FamilyCalendarActivity;
import com.garvavia.everyone.calender.StudentCalendarActivity;
import com.garvavia.everyone.data.bean.MovingBean;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.Injection_DynamicBean;
import com.garvavia.everyone.view.adapter.MovingContentAdapter;
import com.garvavia.everyone.view.adapter.MovingSlidingAdapter;
import com.garvavia.everyone.view.slidingmenu.SlidingMenu;
import com.garvavia.everyone.view.ui.base.BaseSlidingFragmentActivity;
import com.garvavia.everyone.view.widget.IphoneTreeView;
import com.garvavia.everyone.view.widget.LoadingToast;
import com.garvavia.everyone.view.widget.XListView;
import com.garvavia.everyone.weike.WeiKeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements Injection_DynamicBean so the factory created in onCreate can hand results back
 * through Injection, which only forwards them to the handler.
 */
public class MainMovingActivity extends BaseSlidingFragmentActivity implements Injection_DynamicBean{
	private TextView moving_more;
	private TextView moving_title;
	private PopupWindow popupWindow;
	/**
	 * Holds the most recent page delivered to the handler, not the whole feed; onLoadMore reads
	 * the total page count from its first element. It starts as an empty list that is also given
	 * to the adapter in findView.
	 */
	private List<MovingBean> list;
	private XListView moving_content_list;
	private MovingContentAdapter adapter;
	private AccessFactory factory;
	private IphoneTreeView treeView;
	private TextView moving_publish;
	private Application application;
	/**
	 * Popup labels for the current userType; the index of a tapped row in the popup is the arg2
	 * used in onItemClick, so label order must match the URL switch there.
	 */
	private String[] hander;
	private ImageView iv_hint;
	/**
	 * Next page to request. It starts at 1, the task raises it to 2 after any page-1 request, and
	 * onLoadMore raises it after each further request.
	 */
	private int currentPage = 1;
	/**
	 * Base feed URL ending in "curPage="; the page number travels as a separate task argument
	 * beside it.
	 */
	private String currentUrl;
	/**
	 * The full list shown by the adapter: cleared on first load and refresh, appended to on
	 * load-more.
	 */
	private LinkedList<MovingBean> currentBeans = new LinkedList<MovingBean>();
	private LinearLayout popup_layout;
	private ListView popup_listview;
	private LoadingToast toast;
	private SlidingMenu sm;
	private int userType;
	private ViewPager_Worke viewpager;//顶部的图片轮播
	
	/**
	 * These codes are passed as strings to the task, come back as Injection's loadcode and become
	 * Message.what, so the three places must use the same values.
	 */
	private static final int ONCREATE = 1;
	private static final int NETERROR = 2; 
	private static final int LOADMORE = 3;
	private static final int REFRESH = 4;
	
	@SuppressWarnings("unchecked")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ONCREATE:
				currentBeans.clear();
				list = (List<MovingBean>) msg.obj;
				currentBeans.addAll(0, list);
				adapter.setList(currentBeans);
				adapter.notifyDataSetChanged();
				moving_content_list.setSelection(0);
				break;
			case NETERROR:
				showTips(R.drawable.tips_error,"请检查您的网络连接");
				break;
			case LOADMORE:
				list = (List<MovingBean>) msg.obj;
				// Size is taken before appending so the list can jump to the first new row: with
				// 20 rows shown and 20 arriving, position is 20 and row 21 is selected.
				int position = currentBeans.size();
				currentBeans.addAll(list);
				adapter.setList(currentBeans);
				adapter.notifyDataSetChanged();
				moving_content_list.setSelection(position);
				break;
			case REFRESH:
				currentBeans.clear();
				list = (List<MovingBean>) msg.obj;
				currentBeans.addAll(0,list);
				adapter.setList(currentBeans);
				adapter.notifyDataSetChanged();
				moving_content_list.setSelection(0);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moving);
		// The carousel is built and inserted into viewpager_contain before anything else;
		// onDestroy stops it through the same field.
		initViewPager();
		
		list = new ArrayList<MovingBean>();
		application = (Application) getApplicationContext();
		userType = application.getUserType();
		// Types 1 and 3 get five filters and type 2 gets four; any other value leaves hander null.
		if(userType == 1){
			hander = new String[]{"全部动态","我的动态","老师动态","班级动态","学校动态"};
		}else if(userType == 2){
			hander = new String[]{"全部动态","我的分享","班级动态","学校动态"};
		}else if(userType == 3){
			hander = new String[]{"全部动态","我的分享","孩子动态","班级动态","老师动态"};
		}; 
		// The activity is passed twice, as context and as the Injection_DynamicBean callback.
		factory = new AccessFactory(MainMovingActivity.this,MainMovingActivity.this);
		initSlidingMenu();
		findView();
		// The first load asks for page 1 with ONCREATE; currentUrl is then set to the same URL so
		// later refreshes and pages use it.
		new GetDataAsyncTasksk().execute("https://school.example:8068/app/plugsRenRenDB.do?ac=alldongtai&pageSize=20&curPage=",String.valueOf(ONCREATE),currentPage+"");
		currentUrl = "https://school.example:8068/app/plugsRenRenDB.do?ac=alldongtai&pageSize=20&curPage=";
	}
	
	@Override
	protected void onDestroy() {
		// 轮播的定时线程随界面结束
		viewpager.stop();
		super.onDestroy();
	}
	
	private void initViewPager() {
		RelativeLayout viewpager_contain = (RelativeLayout) findViewById(R.id.viewpager_contain);
		viewpager = new ViewPager_Worke(MainMovingActivity.this);
		// run() returns the carousel view, which is added to the container here.
		View view = viewpager.run();
		viewpager_contain.addView(view);
	}

	private void findView(){
		iv_hint = (ImageView) findViewById(R.id.iv_hint);
		moving_more = (TextView) findViewById(R.id.moving_more);
		moving_more.setOnClickListener(moreClickListener);
		
		moving_title = (TextView) findViewById(R.id.moving_title);
		moving_title.setOnClickListener(titleClickListener);
		
		moving_publish = (TextView) findViewById(R.id.moving_publish);
		moving_publish.setOnClickListener(pubshClickListener);
		
		moving_content_list = (XListView) findViewById(R.id.moving_content_list);
		// Both pull-down refresh and pull-up load-more are enabled; listViewListener handles them.
		moving_content_list.setPullLoadEnable(true);
		moving_content_list.setPullRefreshEnable(true);
		moving_content_list.setFooterDividersEnabled(false);
		// The adapter starts with the empty list; the handler later swaps in currentBeans through
		// setList.
		adapter = new MovingContentAdapter(MainMovingActivity.this, list);
		moving_content_list.setAdapter(adapter);
		moving_content_list.setXListViewListener(listViewListener);
		
		//初始化侧滑菜单listview的内容
		treeView = (IphoneTreeView) findViewById(R.id.iphone_tree_view);
		treeView.setGroupIndicator(null);
		treeView.setAdapter(new MovingSlidingAdapter(MainMovingActivity.this, treeView,userType));
		treeView.setOnChildClickListener(childClickListener);
		treeView.setOnGroupClickListener(groupClickListener);
	}
	
	private void initSlidingMenu(){
		//初始化SlidingMenu设置布局
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// widthPixels is in pixels; setBehindOffset below replaces the offset just set from the
		// dimension resource, so a 1080-pixel-wide display gets an offset of 360.
		int screenWidthDip = dm.widthPixels;
		setBehindContentView(R.layout.behind_slidingmenu);
		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setBehindOffset(screenWidthDip/3);
		sm.setTouchModeAbove(1);
		sm.setShadowDrawable(R.drawable.slidingmenu_shadow);
		sm.setBehindScrollScale(0.0f);
	}
	
	/**
	 * 上面的Title栏中更多按钮的点击事件，打开侧滑菜单
	 */
	private View.OnClickListener moreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showMenu();
		}
	};
	
	/**
	 * 上面的Title栏中标题的点击事件
	 * 当点击后，会创建PopupWindow出现在图片的下边
	 */
	private View.OnClickListener titleClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// The popup and its list are rebuilt on every title tap and dropped after a choice.
			popup_layout = (LinearLayout) LayoutInflater.from(MainMovingActivity.this).inflate(R.layout.moving_popup, null);
			popup_listview = (ListView) popup_layout.findViewById(R.id.moving_popup_list);
			popup_listview.setVerticalScrollBarEnabled(false);
			popup_listview.setBackgroundResource(R.color.transparent);
			popup_listview.setAdapter(new ArrayAdapter<String>(MainMovingActivity.this, R.layout.moving_popup_list_item, R.id.moving_popup_list_item_text, hander));
			
			popupWindow = new PopupWindow(MainMovingActivity.this);
			// A background drawable is set so that, with outside touch and focus enabled, touching
			// outside the popup or pressing back dismisses it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Both sizes come from the screen width. On a 1080-pixel screen the popup is 360 wide
			// and 432 tall, and the x offset below is -360*3/7 = -154 pixels from iv_hint.
			popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 3);
			popupWindow.setHeight(getWindowManager().getDefaultDisplay().getWidth() * 2 / 5);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setContentView(popup_layout);
			popupWindow.showAsDropDown(iv_hint, -popupWindow.getWidth()*3/7 , 2);	
			popup_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The shown feed is cleared before the choice is handled. A row that opens
					// AnnouncementActivity (index 4 for type 1, 3 for type 2) leaves currentUrl as
					// it was, so the previous filter is reloaded behind that screen.
					currentBeans.clear();
					switch (userType) {
					case 1:
						switch (arg2) {
						case 0:
							currentUrl = "https://school.example:8068/app/plugsRenRenDB.do?ac=alldongtai&pageSize=20&curPage=";
							break;
						case 1:
							currentUrl = "https://school.example:8068/app/plugsRenRenDB.do?ac=mydongtai&pageSize=20&curPage=";
							break;
						case 2:
							currentUrl = "https://school.example:8068/app/plugsRenRenDB.do?ac=teacherdongtai&pageSize=20&curPage=";
							break;
						case 3:
							currentUrl = "https://school.example:8068/app/plugsRenRenDB.do?ac=classdongtai&pageSize=20&curPage=";
							break;
						case 4:
							Intent intent = new Intent(MainMovingActivity.this,AnnouncementActivity.class);
							startActivity(intent);
							break;
						}
						break;
					case 2:
						switch (arg2) {
						case 0:
							currentUrl = "https://school.example:8068/app/plugsRenRenDB.do?ac=alldongtai&pageSize=20&curPage=";
							break;
						case 1:
							currentUrl = "https://school.example:8068/app/plugsRenRenDB.do?ac=mydongtai&pageSize=20&curPage=";
							break;
						case 2:
							currentUrl = "https://school.example:8068/app/plugsRenRenDB.do?ac=classdongtai&pageSize=20&curPage=";
							break;
						case 3:
							Intent intent = new Intent(MainMovingActivity.this,AnnouncementActivity.class);
							startActivity(intent);
							break;
						}
						break;
					case 3:
						switch (arg2) {
						case 0:
							currentUrl = "https://school.example:8068/app/plugsRenRenDB.do?ac=alldongtai&pageSize=20&curPage=";
							break;
						case 1:
							currentUrl = "https://school.example:8068/app/plugsRenRenDB.do?ac=mydongtai&pageSize=20&curPage=";
							break;
						case 2:
							// For user type 3 the row at index 2 requests the same "alldongtai"
							// URL as row 0.
							currentUrl = "https://school.example:8068/app/plugsRenRenDB.do?ac=alldongtai&pageSize=20&curPage=";
							break;
						case 3:
							currentUrl = "https://school.example:8068/app/plugsRenRenDB.do?ac=classdongtai&pageSize=20&curPage=";
							break;
						case 4:
							currentUrl = "https://school.example:8068/app/plugsRenRenDB.do?ac=teacherdongtai&pageSize=20&curPage=";
							break;
						}
						break;
					}
					// Switching filters always restarts from page 1, loaded with ONCREATE so the
					// list jumps to the top.
					currentPage = 1;
					new GetDataAsyncTasksk().execute(currentUrl,String.valueOf(ONCREATE),currentPage+"");
					// The title keeps its old text when the label "学校动态" is chosen, because that
					// row opens another screen rather than filtering the feed.
					if(!hander[arg2].equals("学校动态")){
						moving_title.setText(hander[arg2]);
					}
					popupWindow.dismiss();
					// The next title tap creates a new popup.
					popupWindow = null;
				}
			});
		}
	};
	
	/**
	 * 上面的Title栏中发表按钮的点击事件
	 */
	private View.OnClickListener pubshClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(MainMovingActivity.this, PublicationActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	
	/**
	 * Opens a screen for a child row, chosen by userType and then by group and child position, and
	 * closes the side menu with showContent whatever was tapped.
	 */
	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			Intent intent = new Intent();
			if(userType == 1){
				
				if(groupPosition == 0){
					intent.setClass(MainMovingActivity.this, RecommendActivity.class);
					intent.putExtra("sliding", "sliding");
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else if(groupPosition == 3){
					// Child 3 opens the Q&A screen without a "position" extra; the other children
					// pass their index as "position".
					if(childPosition == 3){
						intent.setClass(MainMovingActivity.this, OnlineQaActivity.class);
						intent.putExtra("sliding", "sliding");
						startActivity(intent);
					}else{
						intent.setClass(MainMovingActivity.this, OnlineQaActivity.class);
						intent.putExtra("sliding", "sliding");
						intent.putExtra("position", childPosition);
						startActivity(intent);
					}
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else if(groupPosition == 4){
					// Child 0 opens the message list with the "sliding" extra; child 1 opens the
					// publish screen without it.
					if(childPosition == 0){
						intent.setClass(MainMovingActivity.this, MaintLeaveMsgActivity.class);
						intent.putExtra("sliding", "sliding");
					}else if(childPosition == 1){
						intent.setClass(MainMovingActivity.this, LeaveMsgPublishActivity.class);
					}
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				
			}else if(userType == 2){
				
				if(groupPosition == 0){
					intent.setClass(MainMovingActivity.this, TearcherRecommendActivity.class);
					intent.putExtra("sliding", "sliding");
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else if(groupPosition == 3){
					intent.setClass(MainMovingActivity.this, OnlineQaActivity.class);
					intent.putExtra("position", childPosition);
					intent.putExtra("sliding", "sliding");
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				
				
			}else if(userType == 3){
				
				if(groupPosition == 0){
					intent.setClass(MainMovingActivity.this, FamilyRecommendActivity.class);
					intent.putExtra("sliding", "sliding");
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else if(groupPosition == 3){
					if(childPosition == 3){
						intent.setClass(MainMovingActivity.this, OnlineQaActivity.class);
						intent.putExtra("sliding", "sliding");
						startActivity(intent);
					}else{
						intent.setClass(MainMovingActivity.this, OnlineQaActivity.class);
						intent.putExtra("sliding", "sliding");
						intent.putExtra("position", childPosition);
						startActivity(intent);
					}
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				
			}
			showContent();
			return false;
		}
	};
	
	/**
	 * Handles top-level rows that act as links. Returning false lets the ExpandableListView still
	 * expand or collapse the group as usual. The calendar entries do not call showContent, so the
	 * menu stays open behind the calendar.
	 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
		
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			Intent intent = new Intent();
			if(userType == 1){
				if(groupPosition == 5){
					intent.setClass(MainMovingActivity.this, MainPersonalActivity.class);
					intent.putExtra("sliding", "sliding");
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					showContent();
				}else if(groupPosition == 2){
					intent.setClass(MainMovingActivity.this, SignInActivity.class);
					intent.putExtra("sliding", "sliding");
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					showContent();
				}else if(groupPosition == 1){
					intent.setClass(MainMovingActivity.this, StudentCalendarActivity.class);
					intent.putExtra("sliding", "sliding");
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}else if(userType == 2){
				if(groupPosition == 1){
					intent.setClass(MainMovingActivity.this, CalendarActivity.class);
					intent.putExtra("sliding", "sliding");
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else if(groupPosition == 2){
					intent.setClass(MainMovingActivity.this, MyPointsActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else if(groupPosition == 4){
					intent.setClass(MainMovingActivity.this, WeiKeActivity.class);
					intent.putExtra("sliding", "sliding");
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					showContent();
				}else if(groupPosition == 5){
					intent.setClass(MainMovingActivity.this, MainPersonalActivity.class);
					intent.putExtra("sliding", "sliding");
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					showContent();
				}
			}else if(userType == 3){
				if(groupPosition == 1){
					intent.setClass(MainMovingActivity.this, FamilyCalendarActivity.class);
					intent.putExtra("sliding", "sliding");
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else if(groupPosition == 2){
					intent.setClass(MainMovingActivity.this, AnnouncementActivity.class);
					intent.putExtra("sliding", "sliding");
					startActivity(intent);
					showContent();
				}else if(groupPosition == 4){
					// For user type 3, group 4 opens nothing; it closes the menu and shows an
					// error tip.
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					showContent();
					showTips(R.drawable.tips_error,"对不起，你不是老师");
				}else if(groupPosition == 5){
					intent.setClass(MainMovingActivity.this, MainPersonalActivity.class);
					intent.putExtra("sliding", "sliding");
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					showContent();
				}
			}
			return false;
		}
	};
	
	/**
	 * Takes three strings (URL, load code, page) and parses the last two back to ints. It returns
	 * nothing: results arrive through Injection, not onPostExecute. After a page-1 request it
	 * bumps currentPage on the background thread. For example, an initial load asks for page 1 and
	 * leaves currentPage at 2, so the first load-more asks for page 2.
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String>{

		@Override
		protected String doInBackground(Object... mstring) {
			String auth = application.getAuth();
			String sessionid = application.getSessionid();
			int code = Integer.parseInt((String) mstring[1]);
			int page_sum = Integer.parseInt((String) mstring[2]);
			factory.getMovingJson((String) mstring[0], code,sessionid,auth,page_sum);
			if(currentPage == 1){
				currentPage ++;
			}
			return null;
		}
	}
	
	private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {
		
		@Override
		public void onRefresh() {
			// Refresh restarts from page 1 with REFRESH; the task then moves currentPage to 2.
			currentPage = 1;
			new GetDataAsyncTasksk().execute(currentUrl,String.valueOf(REFRESH),currentPage+"");
			// The refresh header is stopped right after the task starts, not when its data
			// arrives.
			onLoad();
		}
		
		@Override
		public void onLoadMore() {
			
			// The page limit comes from the last delivered page. With getTotalPage() at 3 and
			// currentPage at 3, page 3 is requested and currentPage becomes 4, so the next pull
			// shows "没有更多了". An empty last page shows the other message instead.
			if(list!= null && list.size() != 0){
				int totalnum = list.get(0).getTotalPage();
				if(currentPage <= totalnum){
					new GetDataAsyncTasksk().execute(currentUrl,String.valueOf(LOADMORE),currentPage+"");
					// The counter moves after execute is called, so the task has already received
					// the page number it should load.
					currentPage ++;
				}else{
					LoadingToast.makeText_2(MainMovingActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
				}
				
			}else{
				LoadingToast.makeText_2(MainMovingActivity.this, "没有更多可显示了", Toast.LENGTH_SHORT).show();
			}
			onLoad();
		}
	};
	
	protected void onLoad() {
		// Formats the current time for the list's "last refreshed" label, then stops both the
		// refresh header and the load-more footer.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String refreshTime = formatter.format(curDate);
		moving_content_list.stopRefresh();
		moving_content_list.stopLoadMore();
		moving_content_list.setRefreshTime(refreshTime);
	}

	@Override
	public void Injection(Context mcontext, MovingBean mbean,
			List<MovingBean> mMovingList, int loadcode, int pageNumber) {
		// Maps loadcode to a message of the same code. NETERROR carries no list, and any other
		// code sends nothing. Posting through handler keeps list updates on the main thread even
		// when this is called from the task's background thread.
		Message msg = new Message();
		switch (loadcode) {
		case ONCREATE:
			msg.what = ONCREATE;
			msg.obj = mMovingList;
			handler.sendMessage(msg);
			break;
		case NETERROR:
			msg.what = NETERROR;
			handler.sendMessage(msg);
			break;
		case LOADMORE:
			msg.what = LOADMORE;
			msg.obj = mMovingList;
			handler.sendMessage(msg);
			break;
		case REFRESH:
			msg.what = REFRESH;
			msg.obj = mMovingList;
			handler.sendMessage(msg);
			break;
		}
	}
	
	/**
	 * Reuses one LoadingToast for all tips, created on first use from the application's base
	 * context. Before Ice Cream Sandwich the existing toast is cancelled first. Icon and text are
	 * set on every call, so a reused toast shows the latest tip.
	 */
	private void showTips(int iconResId, String text) {
		if (toast != null) {
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				toast.cancel();
			}
		}else{
			toast = LoadingToast.makeText_2(getApplication().getBaseContext(), text,Toast.LENGTH_SHORT);
		}
		toast.show();
		toast.setIcon(iconResId);
		toast.setText(text);
	}
	/**
	 * Counts back presses within the current three-second window; a timer resets it.
	 */
	private int keyBackClickCount=0;  
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        boolean flag = true;  
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
            // Post-increment means the first press sees 0: it shows "再按一次退出" and schedules a reset
            // after 3000 ms on the Timer's own thread. A second press before then sees 1 and
            // finishes the activity. For example, presses at 0 s and 2 s exit, but presses at 0 s
            // and 4 s just show the hint again.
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
        } else {  
            // Only non-back keys reach the base class; back presses always return true and are
            // consumed here.
            flag = super.onKeyDown(keyCode, event);  
        }  
        return flag;  
    } 
 
}
