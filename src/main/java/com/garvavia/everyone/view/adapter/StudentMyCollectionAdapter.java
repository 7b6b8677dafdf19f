/*
 * Shows a student's collected courses from only the first RecommendBean in the list: each of its
 * courses becomes one row listing its lesson entries. Each lesson entry shows an image, its name,
 * the parent course's teacher and a trimmed date. It also has a button that starts TestActivity
 * with the lesson URL. The cancel button stores the course id in cancelid and runs
 * GetDataAsyncTasksk, which calls factory.getCancel on a background thread with the session id and
 * auth read from the Application. The factory reports through Injection, which stores the result
 * bean and posts message 1 to the handler. The handler then shows a toast and, on result type "1",
 * removes that course and refreshes the list.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvabex.playdemo.TestActivity;
import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.CourseBean;
import com.garvavia.everyone.data.bean.MovingBean;
import com.garvavia.everyone.data.bean.RecommendBean;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.Injection_DynamicBean;
import com.garvavia.everyone.view.util.ImageLoader4frag;
import com.garvavia.everyone.view.widget.LoadingToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StudentMyCollectionAdapter extends BaseAdapter implements Injection_DynamicBean {
    private Context context;
    private List<RecommendBean> rawList = new ArrayList<RecommendBean>();
    private ImageLoader4frag imgLoader;
    /**
     * Latest result from Injection; holds a blank bean until the first reply arrives.
     */
    private MovingBean beans = new MovingBean();
    /**
     * Id of the course awaiting cancellation, shared by the click listener, the request and the
     * handler; a second click before the reply overwrites it, and success resets it to 0.
     */
    private int cancelid = 0;

    private AccessFactory factory;
    private String sessionid, auth;
    private LoadingToast toast;

    public StudentMyCollectionAdapter(Context context, List<RecommendBean> list) {
        rawList = list;
        this.context = context;
        imgLoader = new ImageLoader4frag(context);
        Application application = ((Application) context.getApplicationContext());
        auth = application.getAuth();
        sessionid = application.getSessionid();
        // The adapter passes itself as the callback, so request results come back through
        // Injection.
        factory = new AccessFactory(context, this);

    }

    public List<RecommendBean> getList() {
        return rawList;
    }

    public void setList(List<RecommendBean> rawList) {
        this.rawList = rawList;
    }

    @Override
    public int getCount() {
        // Null or empty gives zero rows; otherwise the row count is the first bean's course count,
        // so getCourses must not return null.
        if(rawList==null || rawList.size()==0){
            return 0;
        }
        RecommendBean bean = rawList.get(0);
        List<CourseBean> courselist = bean.getCourses();
        return courselist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; reusing convertView would keep lesson views
        // appended to keshi_parent by an earlier bind.
        View view = View.inflate(context, R.layout.mycollection_parent_frament_list_item, null);
        final TextView course_name = (TextView) view.findViewById(R.id.course_name);
        final LinearLayout keshi_parent = (LinearLayout) view.findViewById(R.id.keshi_parent);
        final Button cancelcollection = (Button) view.findViewById(R.id.cancelcollection);

        RecommendBean bean = rawList.get(0);
        List<CourseBean> courselist = bean.getCourses();
        final CourseBean course = courselist.get(position);

        course_name.setText(course.getFilename());

        cancelcollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelid = course.getId();
                String path = String.format("https://server.example:8068/ezm/plugsRenRenDB.do?ac=collection&newsid=%s&op=delete",
                        cancelid);
                // doInBackground reads index 0 as the path String and index 1 as the Integer
                // request code, so the argument order matters.
                new GetDataAsyncTasksk().execute(path, 1);
            }
        });

        List<CourseBean> keshilist = course.getKeshi_list();
        for (int i = 0; i < keshilist.size(); i++) {
            View keshi_view = View.inflate(context, R.layout.mycollecion_list_item, null);
            final CourseBean keshi = keshilist.get(i);
            ImageView img = (ImageView) keshi_view.findViewById(R.id.hander);
            imgLoader.DisplayImage(keshi.getNewspic(), img);

            TextView _name = (TextView) keshi_view.findViewById(R.id.attention_frament_list_item_name);
            _name.setText(keshi.getFilename());
            TextView teacher = (TextView) keshi_view.findViewById(R.id.attention_frament_list_item_identity);
            // Concatenating with an empty string means a missing teacher name shows as the text
            // null.
            teacher.setText("" + course.getTeachername());
            TextView time = (TextView) keshi_view.findViewById(R.id.attention_frament_list_item_time);
            String t = keshi.getDateline();
            // A dateline containing a colon is cut at the first space, so "yyyy-MM-dd HH:mm" shows
            // as "yyyy-MM-dd"; one without a colon is shown unchanged.
            if(t.contains(":"))
            	t = t.split(" ")[0];
            time.setText(t);

            Button but = (Button) keshi_view.findViewById(R.id.attention_frament_list_item_oper);

            but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, TestActivity.class);
                    intent.putExtra("path", keshi.getUrl());
					context.startActivity(intent);
                }
            });
            // Each lesson view spans the full width at its natural height and is stacked in list
            // order.
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            keshi_parent.addView(keshi_view, textParams);

        }
        return view;
    }

    @Override
    public void Injection(Context context, MovingBean movingbean, List<MovingBean> beans, int loadcode, int pageNumber) {
        // Only request code 1 is handled. The first bean carries the result type. The message is posted so
        // list changes run on the handler's thread.
        if (1 == loadcode) {
            // The beans list must hold at least one element, or get(0) throws.
            this.beans = beans.get(0);
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }
    /**
     * 发送请求
     *
     *
     */
    public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

        @Override
        protected String doInBackground(Object... params) {
            int code = (Integer) params[1];
            if (1 == code) {
                factory.getCancel((String) params[0], code, sessionid, auth, 1);
            } 
            // No onPostExecute is defined; the outcome arrives only through the factory's call to
            // Injection.
            return null;
        }
    }

    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that constructs
     * the adapter, so that thread must have one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Type "1" counts as success; a null type makes equals throw.
                    if (beans.getType().equals("1")) {
                    	showTips(R.drawable.tips_smile, "取消收藏成功");
                        RecommendBean bean = rawList.get(0);
                        List<CourseBean> courselist = bean.getCourses();
                        // The first bean's course list is changed in place, so after
                        // notifyDataSetChanged, getCount and getView read the shortened list.
                        for(int i=0;i<courselist.size();i++){
                        	CourseBean c = courselist.get(i);
                        	if(c.getId() == cancelid){
                        		courselist.remove(c);
                        	}
                        	notifyDataSetChanged();
                        }
                        // Clearing the id keeps a later reply from matching the course just
                        // removed.
                        cancelid = 0;
                    } else {
                    	showTips(R.drawable.tips_warning, "服务器故障，取消收藏失败");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void showTips(int iconResId, String text) {
        // A single toast is created with the first message and reused; later calls show it and
        // then update its icon and text, cancelling it first only before Ice Cream Sandwich.
        if (toast != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                toast.cancel();
            }
        }else
        	toast = LoadingToast.makeText_2(context, text, Toast.LENGTH_SHORT);
        
        toast.show();
        toast.setIcon(iconResId);
		toast.setText(text);
    }

    private String parseTime(String dateline) {
        // Expects a millisecond epoch string; Long.parseLong throws NumberFormatException on
        // non-digits or null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(Long.parseLong(dateline));
        String time = format.format(date);
        return time;
    }
}
