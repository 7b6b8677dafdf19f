/*
 * Shows the reply thread of one leave-message and lets the user post a reply to it. The message id
 * arrives as an intent extra and is read in findView, which onCreate must call before it builds
 * the detail request. GetDataAsyncTasksk uses AccessFactory off the main thread, with this
 * activity as the listener: code 1 loads the detail, and any other code posts the reply. Results
 * come back through the AskOnline callbacks, which only post numbered messages to the handler. The
 * handler then binds the list, shows a tip, or reloads the detail after a successful reply.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.AskaQuestionBean;
import com.garvavia.everyone.data.bean.PhoneDateBean;
import com.garvavia.everyone.data.bean.UpdateOne;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.AskOnline;
import com.garvavia.everyone.view.adapter.LeaMsgDetailAdapter;
import com.garvavia.everyone.view.widget.LoadingToast;
import com.garvavia.everyone.view.widget.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 留言详情回复界面
 *
 */
public class LeaMsgReplyActivity extends Activity implements AskOnline {

    private ImageButton back;
    private ImageButton contacts;
    private ImageButton send_btn;
    private EditText acount_moreperson;//回复内容输入框
    /**
     * Holds the latest reply list handed to Ask_Online_All; the handler builds a fresh adapter
     * over it on message 3.
     */
    private List<AskaQuestionBean> list = new ArrayList<AskaQuestionBean>();
    private XListView reply_listview;//留言详情的listview
    /**
     * Last reply result received in Ask_Online_ToSe, kept only to decide between the success and
     * failure messages.
     */
    private UpdateOne updateons = null;
    /**
     * Starts empty and is filled by findView from the intent extras, then appended without
     * encoding to every request URL.
     */
    private String id = "";
    private TextView top_title;//标题
    private String contacttext;
    private String techers;
    private String sutednts;
    private String parents;
    private List<PhoneDateBean> listdate_stuid;
    private List<PhoneDateBean> listdate_parents;
    private List<PhoneDateBean> listdate_tehids;
    private String contents;
    private UpdateOne backmessage;
    /**
     * Single reusable tip toast, created lazily on the first showTips call.
     */
    private LoadingToast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leamsg_reply);
        findView();


        // This runs after findView, so id already holds the extra; code 1 tells the task to load
        // the detail rather than post a reply.
        String path_reply = "https://school.example:8068/app/plugsRenRenDB.do?ac=leavemsgdetail&id=" + id;
        GetDataAsyncTasksk GetDataAsyncTasks = new GetDataAsyncTasksk();//新建异步加载数据对象
        GetDataAsyncTasks.execute(path_reply, 1);


    }

    private void findView() {

        back = (ImageButton) findViewById(R.id.top_back);
        back.setOnClickListener(backClickListener);
        top_title = (TextView) findViewById(R.id.top_title);
        top_title.setText("留言详情");
        acount_moreperson = (EditText) findViewById(R.id.replyquestion);
        send_btn = (ImageButton) findViewById(R.id.send);
        send_btn.setOnClickListener(sendClickListener);

        Bundle bt = getIntent().getExtras();
        // Every later request uses the id read here, so the extras must carry the "id" key.
        id = bt.getString("id");
        reply_listview = (XListView) findViewById(R.id.reply_listview);
        // Both pull gestures are off, so the list only changes when the handler rebinds it.
        reply_listview.setPullLoadEnable(false);//加载更多
        reply_listview.setPullRefreshEnable(false);//刷新
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            finish();
        }
    };


    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            contacttext = acount_moreperson.getText().toString();
            try {
                // The text is encoded before the empty check; encoding an empty string gives an
                // empty string, so blank input is still caught below. If encoding fails, the raw
                // text is kept.
                contacttext = URLEncoder.encode(contacttext, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!"".equals(contacttext)) {
                String path = "https://school.example:8068/app/plugsRenRenDB.do?ac=replyleavemsg&id=" + id
                        + "&content=" + contacttext;
                GetDataAsyncTasksk GetDataAsyncTasks = new GetDataAsyncTasksk();//新建异步加载数据对象
                // Any code other than 1 makes the task post a reply instead of loading the detail.
                GetDataAsyncTasks.execute(path, 2);
            } else {
                showTips(R.drawable.tips_smile, "请输入内容");
            }

        }
    };

    /**
     * Created on the main thread, so handleMessage runs there even when the callbacks arrive from
     * the background task; what 1 is reply success, 2 reply failure, 3 a new list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    showTips(R.drawable.tips_smile, "回复成功");
                    acount_moreperson.setText("");
                    // After a successful reply the detail is fetched again with code 1, so the new
                    // reply shows up in the list.
                    String path = "https://school.example:8068/app/plugsRenRenDB.do?ac=leavemsgdetail&id=" + id;
                    GetDataAsyncTasksk GetDataAsyncTasks = new GetDataAsyncTasksk();//新建异步加载数据对象
                    GetDataAsyncTasks.execute(path, 1);

                    //重新加载留言详情
                    break;
                case 2:
                    showTips(R.drawable.tips_error, "回复失败");
                    break;
                case 3:


                    // A new adapter is set on every load rather than the old one being updated.
                    LeaMsgDetailAdapter adapter = new LeaMsgDetailAdapter(LeaMsgReplyActivity.this, list);
                    reply_listview.setAdapter(adapter);

                    break;

                default:
                    break;
            }
        }

        ;

    };


    public class GetDataAsyncTasksk extends
            AsyncTask<Object, Object, String> {

        @Override
        protected String doInBackground(Object... arg0) {
            // 第一个参数是我们要处理的URL或者是路径
            // 第二个参数是请求类型: 1 加载留言详情, 其它为回复
            // 结果通过回调返回, 这里返回null

            Application application_ss = (Application) getApplicationContext();
            // The session id and auth kept on the Application are sent with both request types.
            String sessionid = application_ss.getSessionid();
            String auth = application_ss.getAuth();
            AccessFactory accessFactory = new AccessFactory(LeaMsgReplyActivity.this,
                    LeaMsgReplyActivity.this);
            // arg0[1] must be an Integer and arg0[0] a String, or these casts throw.
            int code = (Integer) arg0[1];
            String url = (String) arg0[0];
            if (code == 1) {
                accessFactory.LeaMsgDetail(url, sessionid, auth, code, 1);

            } else {
                accessFactory.ReplyQuestion(url, sessionid, auth);
            }
            return null;
        }

    }


    @Override
    public void Ask_Online_All(Context context, AskaQuestionBean packetnparse,
                               List<AskaQuestionBean> list, int total, int loadcode) {
        // The field is replaced even when the new list is null, but only a non-null list triggers
        // a rebind.
        this.list = list;
        if (list != null) {
            Message message = new Message();
            message.what = 3;
            handler.sendMessage(message);

        }

    }


    @Override
    public void Ask_Online_MyTi(Context context, AskaQuestionBean packetnparse,
                                List<AskaQuestionBean> list, int total, int loadcode) {

    }

    @Override
    public void Ask_Online_MyHuiGuo(Context context,
                                    AskaQuestionBean packetnparse, List<AskaQuestionBean> list, int total,
                                    int loadcode) {
    }

    @Override
    public void Ask_Online_ToSe(Context context, UpdateOne updateone) {
        //得到回调过来的updateone数据
        updateons = updateone;

        // A null result object and any result other than "ok" both lead to message 2, the failure
        // tip.
        if (updateons != null) {
            if (updateons.getResult().equals("ok")) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
        } else {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }

    }

    /**
     * One toast is reused. It is built with the first text, and each call then shows it and sets
     * the icon and text. Below Ice Cream Sandwich, the existing toast is cancelled before it is
     * shown again.
     */
    private void showTips(int iconResId, String text) {
        if (toast != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                toast.cancel();
            }
        } else {
            toast = LoadingToast.makeText_2(getApplication()
                    .getBaseContext(), text, Toast.LENGTH_SHORT);
        }
        toast.show();
        toast.setIcon(iconResId);
        toast.setText(text);
    }

}
