/*
 * Displays one leave-message from values passed as intent extras and opens LeaMsgReplyActivity for
 * it. onCreate reads the id, avatar, sender, receiver, content and time extras into fields, then
 * calls findView. findView binds those fields to the views, so that order must hold. Apart from
 * handing the avatar to ImageLoader, all shown data comes straight from the extras.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.view.util.ImageLoader;
import com.garvavia.everyone.view.widget.EmoticonsEditText;

/**
 * 留言详情界面
 */
public class LeaveMsgDetailActivity extends Activity {

    private ImageButton back;
    private String avatar;
    private String sname;
    private String rname;
    private String time;
    private String id;
    private ImageLoader imgLoader;
    private ImageView head;
    private TextView tv_time;
    private TextView tv_send;
    private TextView tv_receiver;
    private TextView tv_lastdate;
    private ImageButton ib_rely;
    private TextView tv_top_title;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leavemsg_detail);
        imgLoader = new ImageLoader(this);
        // All six extras are read before findView, since findView displays them; a missing extra
        // leaves its field null.
        id = getIntent().getStringExtra("id");
        avatar = getIntent().getStringExtra("avatar");
        sname = getIntent().getStringExtra("sname");
        rname = getIntent().getStringExtra("rname");
        content = getIntent().getStringExtra("content");
        time = getIntent().getStringExtra("time");
        findView();
    }

    private void findView() {
        back = (ImageButton) findViewById(R.id.top_back);
        back.setOnClickListener(backClickListener);
        tv_top_title = (TextView) findViewById(R.id.top_title);
        tv_top_title.setText("留言详情");
        head = (ImageView) findViewById(R.id.leavemsg_head);
        tv_time = (TextView) findViewById(R.id.tv_msg_time_value);
        tv_send = (TextView) findViewById(R.id.tv_msg_send_value);
        tv_receiver = (TextView) findViewById(R.id.tv_msg_receiver_value);
        tv_content = (EmoticonsEditText) findViewById(R.id.tv_msg_content_value);
        tv_lastdate = (TextView) findViewById(R.id.tv_msg_lastdate);
        ib_rely = (ImageButton) findViewById(R.id.ib_msg_rely);

        // The avatar string is handed to ImageLoader together with the target view.
        imgLoader.DisplayImage(avatar, head);
        tv_time.setText(time);
        tv_send.setText(sname);
        tv_receiver.setText(rname);
        // Null and empty content both show the placeholder text. The empty-string test comes
        // first, and "".equals(null) is false, so null reaches the second test.
        if (!"".equals(content) && content != null) {
            tv_content.setText(content);
        } else {
            tv_content.setText("暂无留言");
        }
        // The last-date view shows the same time value as the time view.
        tv_lastdate.setText(time);
        ib_rely.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(LeaveMsgDetailActivity.this, LeaMsgReplyActivity.class);
                Bundle bt = new Bundle();
                // Only the id is forwarded to the reply screen; appending through StringBuilder
                // turns a null id into the text "null".
                bt.putString("id", new StringBuilder().append(id).toString());
                intent.putExtras(bt);
                LeaveMsgDetailActivity.this.startActivity(intent);
            }
        });

    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            finish();
        }
    };
    /**
     * Declared here but assigned in findView along with the other views.
     */
    private EmoticonsEditText tv_content;
}
