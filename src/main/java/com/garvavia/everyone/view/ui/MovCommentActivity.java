/*
 * Shows one post (author avatar, name, time, text and up to nine images) from the launching
 * intent's extras, loads the post's comments from the server, and lets the user add a top-level
 * comment or a reply to a listed comment. Each network call runs in GetDataAsyncTasksk, which
 * gives a URL and a request code to AccessFactory. The activity passes itself to that factory as
 * AskOnline, and results come back through Ask_Online_All (comment list) and Ask_Online_ToSe (post
 * result). Both callbacks post a message to handler, which updates the views. Click listeners set
 * pid and position to choose the reply target, and the send listener reads them.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.AskaQuestionBean;
import com.garvavia.everyone.data.bean.UpdateOne;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.AskOnline;
import com.garvavia.everyone.view.adapter.LeaMsgDetailAdapter;
import com.garvavia.everyone.view.util.ImageLoader;
import com.garvavia.everyone.view.widget.LoadingToast;
import com.garvavia.everyone.view.widget.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MovCommentActivity extends Activity implements AskOnline{

    private TextView top_title;
    private ImageButton back;
    private XListView reply_listview;
    private ImageButton send_btn;
    private EditText acount_moreperson;
    private LinearLayout linear_1;
    private LinearLayout linear_2;
    private LinearLayout linear_3;
    private LoadingToast toast ;
    /**
     * Replaced as a whole by Ask_Online_All and read by the reply click listener and the send
     * listener.
     */
    private List<AskaQuestionBean> list = new ArrayList<AskaQuestionBean>();
    private UpdateOne updateons = null;

    /**
     * id is the post's tid, used in both the fetch URL and the post URL. The other four strings
     * only fill the header views.
     */
    private String id = "", img_ , name_ , time_ , content_ ;
    /**
     * "0" means the comment targets the post itself (level 1). Any other value is the uid of the
     * listed comment being replied to, sent as pid with level 2.
     */
    private String pid = "0";
    private String contacttext;
    /**
     * Index into list of the comment being replied to, already shifted down by one from the list
     * view position.
     */
    private int position = 0;
    /**
     * Set to 1 when a listed comment is tapped and to 0 when the header is tapped.
     */
    private int statue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movcomment_reply);
        findView();
        // Request code 1 makes GetDataAsyncTasksk call MovCommentList, so the comments load as
        // soon as the screen opens.
        String path = "https://comments.example:8068/app/plugsRenRenDB.do"+"?ac=getcomments&tid="+id;
        new GetDataAsyncTasksk().execute(path, 1);

    }


    private void findView(){

        // Every header value and the image URL list come from the intent extras, so the launcher
        // must supply the "id", "img", "name", "time", "content" and "imglist" keys.
        Bundle bundle = this.getIntent().getExtras();
        id = bundle.getString("id");
        img_ = bundle.getString("img");
        name_ = bundle.getString("name");
        time_ = bundle.getString("time");
        content_ = bundle.getString("content");
        List<String> list_img = bundle.getStringArrayList("imglist");

        back = (ImageButton) findViewById(R.id.top_back);
        back.setOnClickListener(backClickListener);
        top_title = (TextView) findViewById(R.id.top_title);
        top_title.setText("评论");

        acount_moreperson = (EditText)findViewById(R.id.replyquestion);

        linear_1 = (LinearLayout) findViewById(R.id.Linear_1);
        linear_2 = (LinearLayout) findViewById(R.id.Linear_2);
        linear_3 = (LinearLayout) findViewById(R.id.Linear_3);

        LinearLayout allparent = (LinearLayout) findViewById(R.id.linelay);
        LinearLayout hind = (LinearLayout) findViewById(R.id.hind);

        hind.setVisibility(View.GONE);

        ImageView avatar = (ImageView) findViewById(R.id.moving_content_item_avatar);

        ImageLoader loader = new ImageLoader(this);
        loader.DisplayImage(img_, avatar);

       TextView name = (TextView)findViewById(R.id.moving_content_item_name);
       TextView time = (TextView)findViewById(R.id.moving_content_item_time);
       TextView content = (TextView)findViewById(R.id.moving_content_item_content);
        content.setText(content_);
        time.setText(time_);
        name.setText(name_);

        // Images go in rows of three. Up to 3 fill linear_1, 4 to 6 also use linear_2, and 7 to 9
        // also use linear_3. For example, 5 images put indices 0, 1 and 2 in linear_1 and indices
        // 3 and 4 in linear_2. With more than nine images no branch matches, so no image rows are
        // shown.
        if(list_img.size()!=0){
            int n = list_img.size();
            if(n<=3){
                linear_1.setVisibility(View.VISIBLE);
                // Clears any image views already in the row before adding new ones.
                linear_1.removeAllViews();
                for (int i = 0; i <list_img.size(); i++) {
                    ImageView img = new ImageView(this);
                    ImageLoader loader1 = new ImageLoader(this);
                    loader1.DisplayImage(list_img.get(i), img);
                    // Each image gets a fixed 100 by 100 size in pixels with small top, bottom and
                    // right margins.
                    LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(100, 100);
                    layout1.setMargins(0, 5, 10, 5);
                    img.setLayoutParams(layout1);
                    linear_1.addView(img);
                }
            }else if(n>3&&n<=6){
                linear_1.setVisibility(View.VISIBLE);
                linear_2.setVisibility(View.VISIBLE);
                linear_1.removeAllViews();
                linear_2.removeAllViews();
                for (int i = 0; i <list_img.size(); i++) {
                    ImageView img = new ImageView(this);
                    ImageLoader loader1 = new ImageLoader(this);
                    loader1.DisplayImage(list_img.get(i), img);
                    LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(100, 100);
                    layout2.setMargins(0, 5, 10, 5);
                    img.setLayoutParams(layout2);
                    if(i<=2){
                        linear_1.addView(img);
                    }else {
                        linear_2.addView(img);
                    }

                }
            }else if(n>6&&n<=9){
                linear_1.setVisibility(View.VISIBLE);
                linear_2.setVisibility(View.VISIBLE);
                linear_3.setVisibility(View.VISIBLE);
                linear_1.removeAllViews();
                linear_2.removeAllViews();
                linear_3.removeAllViews();
                for (int i = 0; i <list_img.size(); i++) {
                    ImageView img = new ImageView(this);
                    ImageLoader loader1 = new ImageLoader(this);
                    loader1.DisplayImage(list_img.get(i), img);
                    LinearLayout.LayoutParams layout3 = new LinearLayout.LayoutParams(100, 100);
                    layout3.setMargins(0, 5, 10, 5);
                    img.setLayoutParams(layout3);
                    if(i<=2){
                        linear_1.addView(img);
                    }else if(i>2&&i<=5){
                        linear_2.addView(img);
                    }else {
                        linear_3.addView(img);
                    }

                }
            }
        }

        allparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the post header makes the next send a top-level comment on the post.
                statue = 0;
                pid = "0";
                acount_moreperson.setHint("回复"+name_);
            }
        });

        send_btn = (ImageButton)findViewById(R.id.send);
        send_btn.setOnClickListener(sendClickListener);

        reply_listview = (XListView)findViewById(R.id.reply_listview);
        reply_listview.setPullLoadEnable(false);
        reply_listview.setPullRefreshEnable(false);
        reply_listview.setFooterDividersEnabled(false);
        reply_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                statue = 1;
                // Item position i maps to list index i - 1. For example, tapping position 3 picks
                // list.get(2) as the reply target and uses its uid as pid.
                position = i-1;
                pid = list.get(i-1).getUid();
                acount_moreperson.setHint("回复"+list.get(i-1).getUsername()+":");
            }
        });
    }

    private void showTips(int iconResId, String text) {
        // A single LoadingToast is reused. It is created on first use from the application's base
        // context, and below Ice Cream Sandwich the old one is cancelled before it is shown again.
        if (toast != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                toast.cancel();
            }
        } else {
            toast = LoadingToast.makeText_2(getApplication().getBaseContext(),text, Toast.LENGTH_SHORT);
        }
        // Icon and text are set on every call so a reused toast shows the current message.
        toast.show();
        toast.setIcon(iconResId);
        toast.setText(text);
    }

    @Override
    public void Ask_Online_All(Context context, AskaQuestionBean ask, List<AskaQuestionBean> All, int code, int loadcode) {
        // The field is overwritten even with null, but the view is only rebuilt for a non-null
        // list.
        list = All;

        if(list!=null){
            // The view change goes through handler, so it runs on the thread that created it, the
            // main thread here, and not on the caller's thread.
            Message message = new Message();
            message.what = 3;
            handler.sendMessage(message);
        }

    }

    @Override
    public void Ask_Online_MyTi(Context context, AskaQuestionBean ask, List<AskaQuestionBean> MyTi, int code, int loadcode) {

    }

    @Override
    public void Ask_Online_MyHuiGuo(Context context, AskaQuestionBean ask, List<AskaQuestionBean> MyHuiguo, int code, int loadcode) {

    }

    @Override
    public void Ask_Online_ToSe(Context context, UpdateOne updates) {
        updateons = updates;
        if(updateons!=null){
            // The reply counts as a success only when its result is exactly "ok". Any other
            // result, or a null reply, sends message 2.
            if(updateons.getResult().equals("ok")){
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }else{
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
        }else{
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    /**
     * Created as a field, so it is bound to the main thread. Message 1 clears the input and
     * fetches the list again, 2 shows a failure tip, and 3 binds a new adapter to the current
     * list.
     */
    private Handler handler = new Handler(){

        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                        // 评论成功
                    showTips(R.drawable.tips_smile, "评论成功");
                    acount_moreperson.setText("");
                    // Fetching again after a successful post makes the new comment appear in the
                    // list.
                    String path = "https://comments.example:8068/app/plugsRenRenDB.do"+"?ac=getcomments&tid="+id;
                    new GetDataAsyncTasksk().execute(path, 1);
                    break;
                case 2:
                   showTips(R.drawable.tips_error, "评论失败");
                    break;
                case 3:
                        Log.d("pinglunLenght", list.toString());
                        // A new adapter is built for each update instead of changing the existing
                        // one.
                        LeaMsgDetailAdapter adapter = new LeaMsgDetailAdapter(MovCommentActivity.this,list);
                        reply_listview.setAdapter(adapter);

                    break;
            }

        }
    };


    private View.OnClickListener backClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            MovCommentActivity.this.finish();
        }
    };


    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        private String pretext;
        public void onClick(View v) {
            // The text is URL-encoded as UTF-8 before it goes into the query string, so spaces and
            // non-ASCII characters survive. For example, "hi there" becomes "hi+there". Empty
            // input stays empty after encoding, so the check below still catches it.
            contacttext = acount_moreperson.getText().toString();
            try {
                String encode = URLEncoder.encode(contacttext, "UTF-8");
                contacttext = encode;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if(!"".equals(contacttext)){

                // With pid "0" the comment is sent as level 1. Otherwise it is sent as level 2,
                // prefixed with an encoded "@username:" of the target.
                if(pid.equals("0")){
                    String path = String.format("https://comments.example:8068/app/plugsRenRenDB.do"+"?ac=addcomments&tid=%s&level=%s&content=%s&pid=%s",id,1,contacttext,pid);
                    new GetDataAsyncTasksk().execute(path, 2);

                }else{

                    try {
                        // position comes from the last tap on a listed comment, and that tap is
                        // also what set pid to a value other than "0".
                        String encode = URLEncoder.encode("@"+list.get(position).getUsername()+":", "UTF-8");
                        pretext = encode;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    String path = String.format("https://comments.example:8068/app/plugsRenRenDB.do"+"?ac=addcomments&tid=%s&level=%s&content=%s&pid=%s",id,2,pretext+contacttext,pid);
                    new GetDataAsyncTasksk().execute(path, 2);
                }

            }else{
                showTips(R.drawable.tips_smile, "请输入内容");
            }
        }
    };


    /**
     * Takes two arguments: the URL as a String at index 0 and an Integer request code at index 1.
     * Code 1 fetches the comment list and any other code posts a comment. The task returns null,
     * because results reach the activity through the AskOnline callbacks and not through
     * onPostExecute.
     */
    public class GetDataAsyncTasksk extends  AsyncTask<Object, Object, String> {

        @Override
        protected String doInBackground(Object... arg0) {

            // Session id and auth are read from the Application object on each run and sent with
            // both kinds of request.
            Application ap_info = (Application) getApplicationContext();
            String sessionid = ap_info.getSessionid();
            String auth = ap_info.getAuth();

            AccessFactory factory = new AccessFactory(MovCommentActivity.this, MovCommentActivity.this);

            // These casts depend on the argument order used by every execute call in this
            // activity: URL first, then code.
            int code = (Integer) arg0[1];
            String url = (String) arg0[0];
            if (code == 1) {// 请求评论列表
            factory.MovCommentList(url, sessionid, auth, code,1);
            } else {// 提交评论
                factory.ReplyQuestion(url, sessionid, auth);
        }
            return null;
        }
    }
}
