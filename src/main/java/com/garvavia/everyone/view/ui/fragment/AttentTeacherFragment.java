/*
 * Shows a pull-to-refresh list of recommended courses, loaded page by page from a server. Each
 * page request runs in GetDataAsyncTasksk, which hands a URL, a load code and a page number to
 * AccessFactory with this fragment as the callback. The reply arrives in TuiJiantionLaoShi, which
 * swaps rawList and posts a message. The handler then gives that list to the adapter and scrolls
 * on the main thread. currentPage holds the next page to ask for, and the list listener's refresh
 * and load-more calls move it forward.
 */
package com.garvavia.everyone.view.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.garvavia.everyone.view.adapter.StudentTuijianAdapter;
import com.garvavia.everyone.view.widget.LoadingToast;
import com.garvavia.everyone.view.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AttentTeacherFragment extends Fragment implements TuiJianInface{

    private View view;
    private XListView listView;// 展示的ListView
    private StudentTuijianAdapter adapter;//适配器
    private List<Map<String, Object>> recList;//数据源
    private List<RecommendBean> rawList;
    private Context context;
    /**
     * Next page to request; it is set to 1 and bumped right after each request is started, so
     * after init it is 2.
     */
    private int currentPage;
    private String currentUrl;
    /**
     * Load codes passed as text to the task and used again as the handler's message kinds: REFRESH
     * scrolls to the top, LOADMORE scrolls to currentNum.
     */
    private static final int REFRESH = 3;
    private static final int LOADMORE = 4;
    /**
     * Row where the courses of the newest load-more page begin, set in TuiJiantionLaoShi before
     * the message is posted.
     */
    private int currentNum;
    private AttentParentIXListViewListener listener;//监听器

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();
        // The view is inflated once and kept when the fragment's view is created again.
        if (view == null) {
            view = inflater.inflate(R.layout.attention_frament_list, null);
        }
        // A kept view may still belong to the previous container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // init resets both lists and starts fetching page 1 with code 10.
        init();
        listView = (XListView) view.findViewById(R.id.attention_frament_listview);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // The adapter starts from the new empty rawList; the handler hands it each later list.
        adapter = new StudentTuijianAdapter(context, rawList);
        listView.setAdapter(adapter);
        listener = new AttentParentIXListViewListener();
        listView.setXListViewListener(listener);
        return view;
    }

    public void init(){
        recList = new ArrayList<Map<String,Object>>();
        rawList = new ArrayList<RecommendBean>();
        recList.clear();
        rawList.clear();
        currentPage = 1;
        String firsturl = "https://app.example:8068/ezm/plugsRenRenDB.do?ac=recommend&op=click&pageSize=20&curPage=";
        currentUrl = firsturl;//记录当前的URL
        currentPage = 1;
        GetDataAsyncTasksk asyncTask = new GetDataAsyncTasksk();
        // Code 10 is neither REFRESH nor LOADMORE, so its reply is posted as message 1, which
        // updates the adapter without scrolling.
        asyncTask.execute(firsturl, "10", String.valueOf(currentPage));//更新请求的页码
        currentPage++;
    }

    private Handler handler = new Handler(){
        // Runs on the main thread, where the adapter gets its list and the ListView is told to
        // redraw.
        public void handleMessage(Message msg) {
            adapter.setList(rawList);
            adapter.notifyDataSetChanged();
            switch (msg.what) {
                case REFRESH:
                    listView.setSelection(0);
                    break;
                case LOADMORE:
                    listView.setSelection(currentNum);
                    break;
            }
        }
    };


    @Override
    public void TuiJiantionLaoShi(Context context, MovingBean bean, List<RecommendBean> list, int loadcode, int pageNumber) {
        // The adapter shows the first bean's courses only. A load-more page therefore takes the
        // courses already shown in front of its own, in its own new list, so the adapter's list is
        // not changed off the main thread; currentNum is the row where the new ones begin.
        if (loadcode == LOADMORE && list != null && list.size() > 0 && rawList.size() > 0) {
            // Example: with 20 courses shown and 20 arriving, currentNum is 20, the new first bean
            // holds 40 courses and the handler scrolls to row 20.
            currentNum = rawList.get(0).getCourses().size();
            list.get(0).getCourses().addAll(0, rawList.get(0).getCourses());
        }
        // A refresh or first load simply replaces the list. With a null or empty reply no message
        // is posted, yet rawList still takes that value, so the next load more shows the
        // no-more-data toast.
        rawList = list;
        if (list != null && list.size() > 0) {
            Message msg = new Message();
            switch (loadcode){
                case REFRESH:
                    msg.what = REFRESH;
                    break;
                case LOADMORE:
                    msg.what = LOADMORE;
                    break;
                default:
                    msg.what = 1;
                    break;
            }
            handler.sendMessage(msg);
        }
    }

    @Override
    public void TuiJiantionXiTong(Context context, MovingBean bean, List<RecommendBean> list, int loadcode, int pageNumber) {

    }

    @Override
    public void TuiJiantionKeCheng(Context context, MovingBean bean, List<BackingCourseBean> list, int loadcode, int pageNumber) {

    }

    @Override
    public void MyKeCheng(Context context, MovingBean bean, List<RecommendBean> list, int loadcode, int pageNumber) {

    }

    protected void onLoad() {
        // Stamps the header's last-update time with the current date and time in a Chinese date
        // pattern.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(str);
    }

    @Override
    public void LearnRecord(Context context, MovingBean bean, List<ClassRecord> list, int loadcode, int pageNumber) {

    }

    @Override
    public void LearnCollect(Context context, MovingBean bean, List<LearnCollecti> list, int loadcode, int pageNumber) {
    //收藏接口
    }
//监听器
    private class AttentParentIXListViewListener implements XListView.IXListViewListener {

        //刷新async
        @Override
        public void onRefresh() {
            // Refresh asks for page 1 of currentUrl with code REFRESH, leaving currentPage at 2
            // for the next load more.
            currentPage = 1;
            recList.clear();
            GetDataAsyncTasksk asyncTask = new GetDataAsyncTasksk();
            asyncTask.execute(currentUrl, String.valueOf(REFRESH), String.valueOf(currentPage));
            currentPage ++;
            // Called right after the task starts, so the refresh and load-more indicators stop
            // without waiting for the reply.
            onLoad();
        }

        //加载更多async
        @Override
        public void onLoadMore() {
            if (rawList == null || rawList.size() == 0){
                LoadingToast.makeText_2(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
            }else{
                // The page count comes from the first bean of the last reply. Example: after init
                // currentPage is 2; with 3 pages, pages 2 and 3 are fetched, then 4 exceeds 3 and
                // the toast shows.
                int totalpageNum = rawList.get(0).getTotalpageNum();
                if (currentPage <= totalpageNum){
                    GetDataAsyncTasksk asyncTask = new GetDataAsyncTasksk();
                    asyncTask.execute(currentUrl, String.valueOf(LOADMORE), String.valueOf(currentPage));
                    currentPage ++;
                }else{
                    LoadingToast.makeText_2(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }
            onLoad();
        }
    }

    public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String>{

        @Override
        protected String doInBackground(Object... params) {
            Log.i("tag", "context >> " + context);
            Application application = (Application) context
                    .getApplicationContext();
            // The fragment is passed as the TuiJianInface callback, so results are delivered to
            // its methods rather than returned by this task.
            AccessFactory access = new AccessFactory(context, AttentTeacherFragment.this);
            String auth = application.getAuth();
            String sessionid = application.getSessionid();
            // params are the URL, the load code and the page number, all as strings; a code or
            // page that is not a number makes parseInt throw.
            int code = Integer.parseInt((String)params[1]);
            int page_sum = Integer.parseInt((String)params[2]);
            access.getStudentTuiJian((String)params[0],code,sessionid,auth,page_sum);
            return null;
        }
    }
}
