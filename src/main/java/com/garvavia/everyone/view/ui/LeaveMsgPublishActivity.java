/*
 * Lets the user pick recipients and send a leave-message to them. Recipients are chosen in
 * ContactsActivity, and the three recipient lists (parents, students, teachers) are shared through
 * the Application. When this activity restarts, onRestart reads those lists, shows their names and
 * sets contacttext. The send button only starts the task while contacttext is non-empty, so the
 * lists are always assigned before doInBackground reads them. The task builds the uid and content
 * query and calls AccessFactory.getMsgLiu; the result returns through uodatejieguo, which posts to
 * the handler for the success or failure tip.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.PhoneDateBean;
import com.garvavia.everyone.data.bean.UpdateOne;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.Updateones;
import com.garvavia.everyone.view.widget.LoadingToast;
import com.garvavia.everyone.view.widget.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 留言发布界面
 */
public class LeaveMsgPublishActivity extends Activity implements Updateones {

    private ImageButton back;
    private ImageButton contacts;
    private ImageButton send_btn;
    /**
     * Stays empty until onRestart builds the recipient names; the send listener uses it only as a
     * non-empty gate.
     */
    private String contacttext = "";
    private UpdateOne backmessage;
    private EditText acount_moreperson;//显示发送人人员
    private List<PhoneDateBean> listdate_stuid;
    private List<PhoneDateBean> listdate_parents;
    private List<PhoneDateBean> listdate_tehids;
    private String techers;
    private String sutednts;
    private String parents;
    private String contents;
    private LoadingToast toast;
    private EditText publish_msg_contents;//留言内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_publish);
        findView();

    }

    private void findView() {

        back = (ImageButton) findViewById(R.id.publish_back);
        back.setOnClickListener(backClickListener);

        contacts = (ImageButton) findViewById(R.id.publish_contacts);
        contacts.setOnClickListener(contactsClickListener);

        publish_msg_contents = (EditText) findViewById(R.id.publish_msg_ed);

        acount_moreperson = (EditText) findViewById(R.id.acount_moreperson);

        XListView leavemsglist = (XListView) findViewById(R.id.leavemsg_listview);
        leavemsglist.setPullLoadEnable(true);
        leavemsglist.setPullRefreshEnable(false);
        leavemsglist.setOnItemClickListener(itemClickListener);
        MIXListViewListener mixListViewListener = new MIXListViewListener();//这是一个带监听器的对象
        leavemsglist.setXListViewListener(mixListViewListener);
        send_btn = (ImageButton) findViewById(R.id.send);
        send_btn.setOnClickListener(sendClickListener);

        // Requests page 1 with 20 items per page; the %s takes the page number.
        String path_reply = String.format(
                "https://school.example:8068/app/plugsRenRenDB.do?ac=myleavemsg2me&pageSize=20&curPage=%s", 1);
        GetDataAsyncTasksk GetDataAsyncTasks = new GetDataAsyncTasksk();//新建异步加载数据对象
        GetDataAsyncTasks.execute(path_reply, 2);

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Results are told apart by arg1, not what: 1 is success and 2 is failure, as set in
            // uodatejieguo.
            switch (msg.arg1) {
                case 1:
                    backmessage = (UpdateOne) msg.obj;
                    showTips(R.drawable.tips_smile, "留言成功");
                    // Success clears only the recipient display; the content box and contacttext
                    // keep their values, so the same recipients stay selected.
                    acount_moreperson.setText("");
                    break;
                case 2:
                    showTips(R.drawable.tips_error, "留言失败");
                    break;

                default:
                    break;
            }
        }

        ;

    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1,
                                int position, long arg3) {

            // Every row opens OnlineAnswerActivity, and the clicked position is not passed on.
            Intent intent = new Intent();
            intent.setClass(LeaveMsgPublishActivity.this, OnlineAnswerActivity.class);
            startActivity(intent);

        }
    };

    private class MIXListViewListener implements XListView.IXListViewListener {
        public void onRefresh() {

        }

        public void onLoadMore() {

        }
    }

    protected void onLoad() {
        //刷新完成需要做的东西放这
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            finish();
        }
    };

    private View.OnClickListener contactsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.setClass(LeaveMsgPublishActivity.this, ContactsActivity.class);
            startActivity(intent);
            // Slide-in animation for the contacts screen; when the user comes back, onRestart
            // picks up the selection.
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    };

    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!"".equals(contacttext)) {
                GetDataAsyncTasksk GetDataAsyncTasks = new GetDataAsyncTasksk();//新建异步加载数据对象
                // The URL argument is empty because doInBackground builds the send URL itself from
                // the current lists.
                GetDataAsyncTasks.execute("", 1);
            } else {
                showTips(R.drawable.tips_smile, "请添加联系人");
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        Application applicationContext = (Application) this
                .getApplicationContext();
        // These lists live on the Application and are filled by the contacts screen; each must be
        // non-null here, since size() is called on all three.
        listdate_stuid = applicationContext.phonedatebean_stuid;
        listdate_parents = applicationContext.phonedatebean_parend;
        listdate_tehids = applicationContext.phonedatebean_tehid;
        StringBuffer buffer_patents = new StringBuffer();
        for (int i = 0; i < listdate_parents.size(); i++) {
            buffer_patents.append(listdate_parents.get(i).getName());
            buffer_patents.append(",");
        }
        StringBuffer buffer_stuid = new StringBuffer();
        for (int i = 0; i < listdate_stuid.size(); i++) {
            buffer_stuid.append(listdate_stuid.get(i).getName());
            buffer_stuid.append(",");
        }
        StringBuffer buffers_tehids = new StringBuffer();

        for (int i = 0; i < listdate_tehids.size(); i++) {
            buffers_tehids.append(listdate_tehids.get(i).getName());
            buffers_tehids.append(",");
        }

        // Names are joined parents first, then students, then teachers, each followed by a comma;
        // parents [A], students [B] and no teachers give "A,B,".
        String contacts = buffer_patents.toString() + buffer_stuid.toString()
                + buffers_tehids.toString();
        // contacttext keeps the trailing comma, while contents drops it ("A,B"). With no
        // recipients, contacts is empty, contacttext becomes empty and contents keeps its previous
        // value.
        contacttext = contacts;
        if (contacts.length() != 0) {
            contents = contacts.substring(0, (contacts.length() - 1));
        }
        acount_moreperson.setText("");
        acount_moreperson.setText(contents);
    }

    public class GetDataAsyncTasksk extends
            AsyncTask<Object, Object, String> {

        @Override
        protected String doInBackground(Object... arg0) {
            // 第一个参数是我们要处理的URL或者是路径
            // 第二个参数是请求类型, 只有1(发送留言)会被处理
            // 结果通过回调返回, 这里返回null

            if ((Integer) arg0[1] == 1) {
                Application application_ss = (Application) getApplicationContext();
                AccessFactory accessFactory = new AccessFactory(LeaveMsgPublishActivity.this,
                        LeaveMsgPublishActivity.this);

                // Students and teachers are sent by getNumber, parents by getPhone, each list
                // joined with commas.
                StringBuffer buffer_stuid = new StringBuffer();
                if (listdate_stuid.size() > 0) {
                    for (int i = 0; i < listdate_stuid.size(); i++) {
                        buffer_stuid.append(listdate_stuid.get(i).getNumber());
                        buffer_stuid.append(",");
                    }
                }
                //教师id
                StringBuffer buffer_techid = new StringBuffer();
                if (listdate_tehids.size() > 0) {
                    for (int i = 0; i < listdate_tehids.size(); i++) {
                        buffer_techid.append(listdate_tehids.get(i).getNumber());
                        buffer_techid.append(",");
                    }
                }
                //家长手机号
                StringBuffer buffer_parend = new StringBuffer();
                if (listdate_parents.size() > 0) {
                    for (int i = 0; i < listdate_parents.size(); i++) {
                        buffer_parend.append(listdate_parents.get(i).getPhone());
                        buffer_parend.append(",");
                    }
                }
                // Each group's trailing comma is cut off, and an empty group gives an empty
                // string.
                if (buffer_stuid.length() > 0) {
                    sutednts = buffer_stuid.toString().substring(0,
                            (buffer_stuid.length() - 1));
                } else {
                    sutednts = "";
                }

                if (buffer_techid.length() > 0) {
                    techers = buffer_techid.toString().substring(0,
                            (buffer_techid.length() - 1));
                } else {
                    techers = "";
                }
                if (buffer_parend.length() > 0) {
                    parents = buffer_parend.toString().substring(0,
                            (buffer_parend.length() - 1));
                } else {
                    parents = "";
                }
                String auth = application_ss.getAuth();
                String sessionid = application_ss.getSessionid();
                // The content is read from the edit box on the background thread and URL-encoded
                // as UTF-8; if encoding fails, the raw text is used.
                String mescontent = publish_msg_contents.getText().toString();
                try {
                    mescontent = URLEncoder.encode(mescontent, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                //拼接留言内容到服务器地址
                String path = "https://school.example:8068/app/plugsRenRenDB.do?ac=leavemsg2other&uid=" + sutednts + ","
                        + techers + "," + parents + "&content=" + mescontent;
                accessFactory.getMsgLiu(path, sessionid, auth);

            }

            return null;
        }

    }

    //留言返回回来的数据
    @Override
    public void uodatejieguo(Context context, UpdateOne message) {
        backmessage = new UpdateOne();
        backmessage = message;
        // A null reply posts nothing, so no tip appears. Any result other than the empty string,
        // including null, counts as success; an empty result counts as failure.
        if (backmessage != null) {
            if (!"".equals(backmessage.getResult())) {
                Message message2 = new Message();
                message2.arg1 = 1;
                message2.obj = backmessage;
                handler.sendMessage(message2);
            } else {
                Message message2 = new Message();
                message2.arg1 = 2;
                message2.obj = backmessage;
                handler.sendMessage(message2);

            }
        }

    }

    /**
     * Same reuse rule as the reply screen: one lazily built toast, cancelled first only below Ice
     * Cream Sandwich, with the icon and text set on every call.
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
