/*
 * Shows the student contact list. A first page is requested when the view is created, pulling up
 * fetches further pages, and a search replaces the rows. GetDataAsyncTasksk hands this fragment to
 * AccessFactory as the PhoneDate receiver, so results come back through Student with the code that
 * started the request. Student turns each non-null list into a handler message. The handler sorts
 * SourceDateList, then builds or refreshes the adapter. The stored search term and the rows' page
 * fields decide which page to ask for next.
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.garvavia.everyone.view.adapter.ContactsItemStudentAdapter;
import com.garvavia.everyone.view.widget.LoadingDialog;
import com.garvavia.everyone.view.widget.LoadingToast;
import com.garvavia.everyone.view.widget.SideBar;
import com.garvavia.everyone.view.widget.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsStudentFragment extends Fragment implements
		PhoneDate {
	private View view;
	private Context context;
	private ContactsItemStudentAdapter adapter;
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
	private FrameLayout contactLayout;
	private LinearLayout progressLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = inflater.getContext();
		// The view is inflated once and kept in the field, so later calls reuse the same widgets
		// and rows.
		if (view == null) {
			view = inflater.inflate(R.layout.contacts_frament_list, null);
		}
		// A reused view may still be attached to its old container, and Android refuses to add a
		// view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// Every onCreateView starts a new page-1 request and resets the search term; the reply
		// arrives in Student with code 1.
		init();
		
		contactLayout= (FrameLayout) view.findViewById(R.id.contact_list);
		progressLayout= (LinearLayout) view.findViewById(R.id.progree_layout);
		// The list stays hidden behind the progress layout until handler case 1 shows the first
		// page.
		contactLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		
		listView = (XListView) view.findViewById(R.id.attention_frament_listview);
		// Only pull-up loading is on; onRefresh does nothing.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(listViewListener);
		search_ed = (EditText) view.findViewById(R.id.contacts_frament_ed_search);
		search_bt = (ImageButton) view.findViewById(R.id.contacts_frament_btn_search);
		search_bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The typed text is URL-encoded as UTF-8 before it is appended to the
						// query, so "a b" is sent as "a+b". If encoding throws, the raw text is
						// sent.
						String searchname = search_ed.getText().toString();
						try {
							searchname=URLEncoder.encode(searchname, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						String path1=String.format("https://contacts.example:8068/ezm/plugsRenRenDB.do?ac=studentcontact&curPage=%s&pageSize=50&search=", "1")+ searchname;
						// Code 3 asks for page 1 of the matches. Keeping the encoded term lets
						// onLoadMore request page 2 onward of the same search.
						new GetDataAsyncTasksk().execute(path1,3);
						search = searchname;
						search_ed.setText("");
					}
		});
	
		first_letter_overlay= (TextView) view.findViewById(R.id.first_letter_overlay_1);
		sideBar= (SideBar) view.findViewById(R.id.sidrbar);
		sideBar.setTextView(first_letter_overlay);
		initViews();
		return view;
	}

	private void initViews() {
		pinyinComparator = new PinyinComparator();
		first_letter_overlay= (TextView) view.findViewById(R.id.first_letter_overlay_1);
		sideBar= (SideBar) view.findViewById(R.id.sidrbar);
		sideBar.setTextView(first_letter_overlay);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
				// -1 means no entry starts with that letter, or no page has arrived yet, so the list
				// stays where it is.
				if (position != -1) {
					// getPositionForSection indexes the adapter's rows, so XListView's header
					// views are added to reach the right item. For example, position 4 with one
					// header selects list item 5.
					listView.setSelection(position + listView.getHeaderViewsCount());
				}
			}
		});

	}

	/**
	 * Code 1 is the only code whose reply creates the adapter, so this request must complete
	 * before cases 2 and 3 can refresh it.
	 */
	private void init() {
		String urlPath = String.format("https://contacts.example:8068/ezm/plugsRenRenDB.do?ac=studentcontact&curPage=%s&pageSize=50&search=", "1");
		new GetDataAsyncTasksk().execute(urlPath,1);
		search = "";
	}
	/**
	 * Takes the request URL as params[0] and an Integer code as params[1] (1 first page, 2 next
	 * page, 3 search). Each code makes the same student request and passes the code through to
	 * Student. Any other code sends nothing. With no onPostExecute, the callback is the task's
	 * only output.
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String>{
		@Override
		protected String doInBackground(Object... params) {
			Application application = (Application) context.getApplicationContext();
			AccessFactory access = new AccessFactory(context,ContactsStudentFragment.this);
			String auth = application.getAuth();
			String sessionid = application.getSessionid();
			int code=(Integer)params[1];
			if(code==1){
				access.getMyPhoneDateStudents((String) params[0],sessionid,auth,code);
			}else if (code==2) {
				access.getMyPhoneDateStudents((String) params[0],sessionid,auth,code);
			}else if (code==3) {
				access.getMyPhoneDateStudents((String) params[0],sessionid,auth,code);
			}
			return null;
		}
	}

	/**
	 * Callbacks post here instead of touching views, so changes to the adapter's list and the views
	 * run on the thread that created the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Only the first load builds the adapter and shows the list; cases 2 and 3 add to or
				// replace the rows, re-sort and refresh the existing adapter.
				contactLayout.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.GONE);
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new ContactsItemStudentAdapter(context, SourceDateList);
				listView.setAdapter(adapter);
				break;
			case 2:
				// The whole list is re-sorted after the append, so rows from different pages
				// interleave by sort order instead of staying in page blocks.
				SourceDateList.addAll((List<PhoneDateBean>) msg.obj);
				Collections.sort(SourceDateList, pinyinComparator);
				adapter.notifyDataSetChanged();
				// Only the append case ends the load-more indicator here.
				listView.stopLoadMore();
				break;
			case 3:
				// A search result replaces every row, including pages added by earlier load-more
				// calls.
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
			// Paging state is read from a row of the latest page loaded. With no rows loaded nothing is
			// requested and loading stops.
			if(SourceDateList.size()!=0){
				// The row with the highest curPage marks the last page fetched. After pages 1 and
				// 2, a row with curPage 2 and totalPageNum 5 leads to a request for page 3 with
				// the stored search term.
				PhoneDateBean ds = SourceDateList.get(0);
				for (PhoneDateBean row : SourceDateList) {
					if (row.getCurPage() > ds.getCurPage()) {
						ds = row;
					}
				}
				int currpage = ds.getCurPage();
				int totalpagnum = ds.getTotalPageNum();
				// Once currpage reaches totalPageNum, for example 5 of 5, no request is made and
				// onLoad ends loading.
				if (currpage<totalpagnum) {
					int page = (currpage+1);
					String urlpath = String.format("https://contacts.example:8068/ezm/plugsRenRenDB.do?ac=studentcontact&curPage=%s&pageSize=50&search=", page)+ search;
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
	 * Stops both XListView indicators, sets the refresh-time label and shows a short toast saying
	 * there is nothing more.
	 */
	protected void onLoad() {//load加载数据
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
		LoadingToast.makeText_2(context, "没有更多了", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Left empty: this fragment only starts student requests.
	 */
	@Override
	public void Family(Context context, PhoneDateBean phoneDateBean,
			List<PhoneDateBean> list, int code) {
		
	}

	@Override
	public void Teacher(Context context, PhoneDateBean phoneDateBean,
			List<PhoneDateBean> list, int code) {
		
	}

	@Override
	public void Student(Context context, PhoneDateBean phoneDateBean,
			List<PhoneDateBean> list, int code) {
		// A null list is ignored for every code. Code 1 replaces SourceDateList; codes 2 and 3 hand
		// the list to the handler, which appends the next page to it or replaces its rows.
		if(code==1){
			if (list!=null) {
				// The first page becomes SourceDateList itself and is sent without obj. Later
				// pages and searches travel in msg.obj and are copied in by the handler.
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

}
