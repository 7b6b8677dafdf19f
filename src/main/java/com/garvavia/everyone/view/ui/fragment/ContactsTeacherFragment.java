/*
 * Shows the teacher contact list with a first page on view creation, more pages on pull-up, and a
 * list replaced by search. GetDataAsyncTasksk sends each request through AccessFactory with this
 * fragment as the PhoneDate receiver. The Teacher callback turns each non-null reply into a
 * handler message tagged with the request's code. The handler sorts SourceDateList, creates the
 * adapter on code 1 and otherwise notifies it. The stored search term and the rows' page fields
 * choose the next page.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.PhoneDateBean;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.PhoneDate;
import com.garvavia.everyone.data.util.CharacterParser;
import com.garvavia.everyone.data.util.ClearEditText;
import com.garvavia.everyone.data.util.PinyinComparator;
import com.garvavia.everyone.view.adapter.ContactsItemTeacherAdapter;
import com.garvavia.everyone.view.widget.LoadingDialog;
import com.garvavia.everyone.view.widget.LoadingToast;
import com.garvavia.everyone.view.widget.SideBar;
import com.garvavia.everyone.view.widget.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsTeacherFragment extends Fragment implements PhoneDate {
	private View view;
	private Context context;

	private ContactsItemTeacherAdapter adapter;
	private XListView listView;
	private TextView first_letter_overlay;// 显示第一个字符的TextView
	private EditText search_ed;
	private ImageButton search_bt;
	private SideBar sideBar;
	private CharacterParser characterParser;
	private ClearEditText mClearEditText;
	private LoadingDialog dialog;

	private PinyinComparator pinyinComparator;

	private List<PhoneDateBean> SourceDateList = new ArrayList<PhoneDateBean>();
	// The encoded search term of the list shown ("" for all), which load more sends again.
	private String search = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = inflater.getContext();
		// The inflated view is kept, so repeated onCreateView calls hand back the same widgets and
		// rows.
		if (view == null) {
			view = inflater.inflate(R.layout.contacts_frament_list, null);
		}
		// A view can have only one parent, so a reused view is detached from its previous
		// container before being returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// The page-1 request starts before the list widgets are looked up; its rows are only shown
		// once the handler runs case 1.
		init();
		listView = (XListView) view.findViewById(R.id.attention_frament_listview);
		listView.setPullLoadEnable(true);
		// Pull-down refresh is off, and onRefresh is empty.
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(listViewListener);
		search_ed = (EditText) view.findViewById(R.id.contacts_frament_ed_search);
		search_bt = (ImageButton) view.findViewById(R.id.contacts_frament_btn_search);
		search_bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String searchname = search_ed.getText().toString();
						try {
							// URL-encoding makes spaces and non-ASCII letters fit the query
							// string; "a b" becomes "a+b". If encoding throws, the text is sent
							// unencoded.
							searchname=URLEncoder.encode(searchname, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						String path1=String.format("https://contacts.example:8068/ezm/plugsRenRenDB.do?ac=teachercontact&curPage=%s&pageSize=50&search=", "1")+ searchname;
						// Code 3 requests page 1 of the matches. The encoded term is then kept so
						// later pages stay within this search, and the field is cleared.
						new GetDataAsyncTasksk().execute(path1,3);
						search = searchname;
						search_ed.setText("");
					}
				});
		initViews();
		return view;
	}

	private void initViews() {
		// Sets up the comparator every handler case sorts with and links side-bar letters to list
		// rows.
		characterParser=CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		first_letter_overlay = (TextView) view.findViewById(R.id.first_letter_overlay_1);
		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		sideBar.setTextView(first_letter_overlay);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
				// -1 means no teacher starts with that letter, or no page has arrived yet, so the
				// list stays put.
				if (position != -1) {
					// Header views sit above the adapter's rows, so their count is added to the
					// adapter position to land on the right item.
					listView.setSelection(position + listView.getHeaderViewsCount());
				}
			}
		});

	}

	private void init() {
		// Starts unfiltered: page 1 with an empty search, under the code that builds the adapter.
		String urlPath = String.format("https://contacts.example:8068/ezm/plugsRenRenDB.do?ac=teachercontact&curPage=%s&pageSize=50&search=", "1");
		new GetDataAsyncTasksk().execute(urlPath,1);
		search = "";
	}
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String>{
		@Override
		protected String doInBackground(Object... params) {
			Application application = (Application) context.getApplicationContext();
			AccessFactory access = new AccessFactory(context,ContactsTeacherFragment.this);
			String auth = application.getAuth();
			String sessionid = application.getSessionid();
			// params[1] must be an Integer code from 1 to 3, and params[0] the URL. All three
			// codes make the same teacher request, and the code is passed through so Teacher knows
			// how to apply the reply.
			int code=(Integer)params[1];
			if(code==1){
				access.getMyPhoneDateTeachers((String) params[0],sessionid,auth,code);
			}else if (code==2) {
				access.getMyPhoneDateTeachers((String) params[0],sessionid,auth,code);
			}else if (code==3) {
				access.getMyPhoneDateTeachers((String) params[0],sessionid,auth,code);
			}
			return null;
		}
	}

	/**
	 * Teacher posts here instead of touching views, so changes to the adapter's list and the views
	 * run on the thread that created the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Collections.sort(SourceDateList, pinyinComparator);
				// The adapter is created only on the first load. Later cases add to or replace the
				// rows, re-sort and notify it.
				adapter = new ContactsItemTeacherAdapter(context, SourceDateList);
				listView.setAdapter(adapter);
				break;
			case 2:
				// Appending then re-sorting mixes the new page into the existing order, rather
				// than placing it at the end.
				SourceDateList.addAll((List<PhoneDateBean>) msg.obj);
				Collections.sort(SourceDateList, pinyinComparator);
				adapter.notifyDataSetChanged();
				listView.stopLoadMore();
				break;
			case 3:
				// A search reply discards all rows loaded so far, including earlier load-more
				// pages.
				SourceDateList.clear();
				SourceDateList.addAll((List<PhoneDateBean>) msg.obj);
				Collections.sort(SourceDateList, pinyinComparator);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {
		
		@Override
		public void onRefresh() {
			
		}
		
		@Override
		public void onLoadMore() {
			try {
				// Blocks whichever thread calls onLoadMore for 300 ms before the page check.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Page numbers come from a row of the latest page loaded. With an empty list no request is
			// made and loading stops.
			if(SourceDateList.size()!=0){
				// The latest page is found from the highest curPage among the rows. With curPage 1
				// of totalPageNum 3, page 2 is requested next.
				PhoneDateBean ds = SourceDateList.get(0);
				for (PhoneDateBean row : SourceDateList) {
					if (row.getCurPage() > ds.getCurPage()) {
						ds = row;
					}
				}
				int currpage = ds.getCurPage();
				int totalpagnum = ds.getTotalPageNum();
				// At the last page, for example 3 of 3, no request is sent and onLoad stops
				// loading with a toast.
				if (currpage<totalpagnum) {
					int page = (currpage+1);
					String urlpath = String.format("https://contacts.example:8068/ezm/plugsRenRenDB.do?ac=teachercontact&curPage=%s&pageSize=50&search=", page)+ search;
					new GetDataAsyncTasksk().execute(urlpath,2);
				}else{
					onLoad();
				}
			}else{
				listView.stopLoadMore();
			}
		}
	};
	/**
	 * Ends both XListView indicators, updates the refresh-time label and tells the user there is
	 * nothing more to load.
	 */
	protected void onLoad() {   //load加载数据 
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
		LoadingToast.makeText_2(context, "没有更多了", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Left empty; only teacher requests are sent from this fragment.
	 */
	@Override
	public void Family(Context context, PhoneDateBean phoneDateBean,
			List<PhoneDateBean> list, int code) {
		
	}

	@Override
	public void Teacher(Context context, PhoneDateBean phoneDateBean,
			List<PhoneDateBean> list, int code) {
		// A null list is ignored. Code 1 replaces SourceDateList; codes 2 and 3 hand the list to the
		// handler, which appends the next page or replaces the rows.
		if(code==1){
			if (list!=null) {
				// Code 1 adopts the reply list as SourceDateList and sends no obj. Codes 2 and 3
				// pass the list in msg.obj for the handler to merge in.
				SourceDateList = list;
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}else if(code==2){
			if (list!=null) {
				Message message = new Message();
				message.what = 2;
				message.obj = list;
				handler.sendMessage(message);
			}
		}else if(code==3){
			if (list!=null) {
				Message message = new Message();
				message.what = 3;
				message.obj = list;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Empty, as this fragment makes no student requests.
	 */
	@Override
	public void Student(Context context, PhoneDateBean phoneDateBean,
			List<PhoneDateBean> list, int code) {
		
	}

}
