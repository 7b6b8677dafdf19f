/*
 * Shows a pinyin-sorted list of parents' contacts, fetched 50 per page from a server, with a
 * letter side bar, a search box and load-more paging. Every request runs in GetDataAsyncTasksk
 * with an Integer code: 1 for the first page, 2 for the next page and 3 for a search.
 * AccessFactory reports back through Family with that same code. Family hands the rows to the
 * handler, which merges and sorts them on the main thread and refreshes the adapter. The search
 * field keeps the encoded term that load more sends again.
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
import com.garvavia.everyone.data.util.PinyinComparator;
import com.garvavia.everyone.view.adapter.ContactsItemParentsAdapter;
import com.garvavia.everyone.view.widget.LoadingDialog;
import com.garvavia.everyone.view.widget.LoadingToast;
import com.garvavia.everyone.view.widget.SideBar;
import com.garvavia.everyone.view.widget.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsParentsFragment extends Fragment implements PhoneDate {
    private XListView listView;
    private Context context;

    private ContactsItemParentsAdapter adapter;
    private SideBar sideBar;
    private EditText search_ed;//搜索框
    private ImageButton search_bt;

    private TextView first_letter_overlay;//放大效果的字母索引
    private EditText mClearEditText;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;//排序类
    /**
     * Backing list of the adapter. Code 1 replaces this reference, while codes 2 and 3 change it
     * in place, so the current adapter keeps seeing it.
     */
    private List<PhoneDateBean> SourceDateList = new ArrayList<PhoneDateBean>();
    // The encoded search term of the list shown ("" for all), which load more sends again.
    private String search = "";
    private LoadingDialog dialog;
    private View view;
    /**
     * Adding rows and sorting run here on the main thread, just before the adapter is told, so the
     * list and what is displayed stay in step.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Collections.sort(SourceDateList, pinyinComparator);//根据拼音排序
                    // Code 1 builds a new adapter because Family has just put a new list object in
                    // SourceDateList.
                    adapter = new ContactsItemParentsAdapter(context, SourceDateList);
                    listView.setAdapter(adapter);
                    break;
                case 2:
                    SourceDateList.addAll((List<PhoneDateBean>) msg.obj);
                    Collections.sort(SourceDateList, pinyinComparator);//根据拼音排序
                    // The adapter holds this same list object, so a notify is enough after
                    // appending.
                    adapter.notifyDataSetChanged();
                    // Only the append path ends the load-more footer here; when no pages remain,
                    // onLoad stops it instead.
                    listView.stopLoadMore();
                    break;
                case 3:
                    // A search drops every loaded row, so later load mores page through the search
                    // results only.
                    SourceDateList.clear();
                    SourceDateList.addAll((List<PhoneDateBean>) msg.obj);
                    Collections.sort(SourceDateList, pinyinComparator);//根据拼音排序
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();
        // The view is inflated once and detached from any old parent before it is returned again.
        if (view == null) {
            view = inflater.inflate(R.layout.contacts_frament_list, null);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Page 1 of all contacts is requested before the list view is looked up; its reply reaches
        // the list through the handler.
        init();
        listView = (XListView) view.findViewById(R.id.attention_frament_listview);
        listView.setPullLoadEnable(true);
        // Pull-to-refresh is off, and onRefresh does nothing.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(listViewListener);

        search_ed = (EditText) view.findViewById(R.id.contacts_frament_ed_search);
        search_bt = (ImageButton) view.findViewById(R.id.contacts_frament_btn_search);
        search_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int page = 1;//初始值
                int code = 3;
                String searchname = search_ed.getText().toString();
                try {
                    // Encoding makes spaces and Chinese text fit the query string. UTF-8 is always
                    // supported in Java, so the catch branch, which would send the raw text, is
                    // not reached.
                    searchname = URLEncoder.encode(searchname,"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The %s takes page 1, and the encoded term is appended after search=.
                String path = String.format("https://app.example:8068/ezm/plugsRenRenDB.do?ac=parentcontact&curPage=%s&pageSize=50&search=", page);
                String path1 = path + searchname;
                new GetDataAsyncTasksk().execute(path1, code);
                // Stored so load more asks for further pages of the same search; the box is
                // cleared afterwards.
                search = searchname;
                search_ed.setText("");
            }
        });

        first_letter_overlay = (TextView) view.findViewById(R.id.first_letter_overlay_1);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        sideBar.setTextView(first_letter_overlay);

        initViews();
        return view;
    }

    private void initViews() {
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        first_letter_overlay = (TextView) view.findViewById(R.id.first_letter_overlay_1);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        sideBar.setTextView(first_letter_overlay);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置 点击时跳转到该位置
                int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
                // -1 means no position for that letter, or no page has arrived yet, so the list
                // does not move.
                if (position != -1) {
                    // Header rows come before the data rows, so their count is added to the
                    // adapter position.
                    listView.setSelection(position + listView.getHeaderViewsCount());
                }
            }
        });
    }

    private void init() {
        int page = 1;//初始值
        int code = 1;
        String path = String.format("https://app.example:8068/ezm/plugsRenRenDB.do?ac=parentcontact&curPage=%s&pageSize=50&search=", page);
        new GetDataAsyncTasksk().execute(path,code);
        // An empty term makes load more page through all contacts.
        search = "";
    }

    protected void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
        // Only called when the latest page is the last one, and it shows the no-more toast every
        // time.
        LoadingToast.makeText_2(context, "没有更多了", Toast.LENGTH_SHORT).show();
    }

    private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            try {
                // Pauses the calling thread for 300 ms before working out the next page.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // With an empty list, nothing is requested and no toast appears; loading just stops.
            if (SourceDateList.size() != 0) {
                // Scans for the row with the highest curPage, since sorting by pinyin mixes rows
                // from different pages.
                PhoneDateBean bean = SourceDateList.get(0);
                for (PhoneDateBean row : SourceDateList) {
                    if (row.getCurPage() > bean.getCurPage()) {
                        bean = row;
                    }
                }
                int currpage = bean.getCurPage();
                int totalpagnum = bean.getTotalPageNum();
                // Paging info comes from an entry of the latest page loaded. With curPage 1 and a
                // total of 3, page 2 is requested with code 2, which appends.
                if (currpage < totalpagnum) {
                    int page = currpage + 1;
                    int code = 2;
                    String path = String.format("https://app.example:8068/ezm/plugsRenRenDB.do?ac=parentcontact&curPage=%s&pageSize=50&search=", page);
                    // The stored search term is appended so paging continues the same query.
                    new GetDataAsyncTasksk().execute(path + search,code);
                }else{
                    onLoad();
                }
            }else{
                listView.stopLoadMore();
            }

        }
    };

    /**
     * Code 1 replaces the list; codes 2 and 3 hand it to the handler, which appends it or replaces
     * the rows with the search results. A null list is ignored for every code.
     */
    @Override
    public void Family(Context context, PhoneDateBean bean, List<PhoneDateBean> list, int code) {
        if (code == 1){
            if (list != null){
                SourceDateList = list;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }else if (code == 2){
            if (list != null){
                Message message = new Message();
                message.what = 2;
                // The page travels in obj so that only the handler adds it to SourceDateList.
                message.obj = list;
                handler.sendMessage(message);
            }
        }else if (code == 3){
            if (list != null) {
                Message message = new Message();
                message.what = 3;
                message.obj = list;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void Teacher(Context context, PhoneDateBean bean, List<PhoneDateBean> list, int code) {

    }

    @Override
    public void Student(Context context, PhoneDateBean bean, List<PhoneDateBean> list, int code) {

    }

    public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String>{

        @Override
        protected String doInBackground(Object... params) {
            Application application = (Application) context
                    .getApplicationContext();
            AccessFactory access = new AccessFactory(context, ContactsParentsFragment.this);
            String auth = application.getAuth();
            String sessionid = application.getSessionid();
            // params[1] must be an Integer; callers pass an int that execute boxes, and a String
            // here would fail the cast.
            int code = (Integer)params[1];
            // All three codes make the same call and pass the code on so Family can tell them
            // apart; any other code sends nothing.
            if (code == 1){
                access.getMyPhoneDateParents((String)params[0],sessionid,auth,code);
            }else if (code == 2){
                access.getMyPhoneDateParents((String)params[0],sessionid,auth,code);
            }else if (code == 3){
                access.getMyPhoneDateParents((String)params[0],sessionid,auth,code);
            }
            return null;
        }
    }
}
