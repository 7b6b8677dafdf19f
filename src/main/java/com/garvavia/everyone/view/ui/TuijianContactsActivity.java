/*
 * Shows a contacts screen with a tab row and a pager. Its confirm button sends the chosen student
 * numbers to a server recommend request, together with a field id taken from the launching intent.
 * The selected contacts are read from the Application's phonedatebean_stuid list at click time and
 * joined into one ids parameter. That goes into a URL which GetDataAsyncTasksk hands to
 * AccessFactory off the main thread. The activity registers itself as the Updateones callback, and
 * uodatejieguo turns the reply into message 1 or 2 for the handler, which shows a toast and, on
 * success, closes the screen.
 */
package com.garvavia.everyone.view.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.PhoneDateBean;
import com.garvavia.everyone.data.bean.UpdateOne;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.Updateones;
import com.garvavia.everyone.view.adapter.FragmentMainAdapter;
import com.garvavia.everyone.view.ui.fragment.ContactsStudentFragment;

import java.util.ArrayList;
import java.util.List;

public class TuijianContactsActivity extends FragmentActivity implements Updateones {
    private ImageButton back;
    private TextView title;
    private ImageButton top_sure;

    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private List<RadioButton> rb_pages;
    private List<Fragment> viewlist;

    private UpdateOne updateone=new UpdateOne();
    private String field_id;

    /**
     * Refreshed from the Application on each confirm click, so it reflects the selection at that
     * moment rather than at startup.
     */
    private List<PhoneDateBean> listdate_stuid;

    /**
     * Bound to the thread that constructs the activity, so whatever uodatejieguo posts runs there.
     * Message 1 shows a success toast and finishes, 2 shows a failure toast and leaves the screen
     * open for another try, and other codes are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(TuijianContactsActivity.this, "课程推荐成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;

                case 2:
                    Toast.makeText(TuijianContactsActivity.this, "课程推荐失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuijiancontacts);

        rb_pages = new ArrayList<RadioButton>();
        viewlist = new ArrayList<Fragment>();
        findView();
    }

    /**
     * Fills rb_pages and viewlist, so both lists must already exist before this runs, as onCreate
     * arranges.
     */
    private void findView() {
        //获取可能传进来filed_id
        field_id=getIntent().getStringExtra("field_id");
        // 确定
        top_sure= (ImageButton) findViewById(R.id.top_sure);
        top_sure.setVisibility(View.VISIBLE);


        // 返回按钮
        back = (ImageButton) findViewById(R.id.top_back);
        back.setOnClickListener(backClickListener);
        // title
        title = (TextView) findViewById(R.id.top_title);
        title.setText("通讯录");

        radioGroup = (RadioGroup) findViewById(R.id.contacts_radioGroup);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        // The order of rb_pages matches pager indices 0, 1 and 2, which onPageSelected relies on
        // to click the matching tab.
        rb_pages.add((RadioButton) findViewById(R.id.contacts_parents));
        rb_pages.add((RadioButton) findViewById(R.id.contacts_teacher));
        rb_pages.add((RadioButton) findViewById(R.id.contacts_student));

        viewPager = (ViewPager) findViewById(R.id.contacts_vPager);
        // The adapter receives a single page, the student contacts fragment.
        viewlist.add(new ContactsStudentFragment());
        FragmentMainAdapter adapter = new FragmentMainAdapter(
                getSupportFragmentManager(), viewlist);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Replaces checkedChangeListener registered above, since a RadioGroup keeps one listener;
        // from here on the contacts_ ids decide the page.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.contacts_parents:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.contacts_teacher:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.contacts_student:
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        });


        //确定
        top_sure.setOnClickListener(new View.OnClickListener() {
            // Holds the ids parameter built on the latest click.
            private String ids;


            @Override
            public void onClick(View v) {
                //判断phonedatebean_stuid的集合中,是否有数据

                Application applicationContext = (Application) getApplicationContext();
                // The Application must have this list set, since size() is called on it directly
                // below.
                listdate_stuid=applicationContext.phonedatebean_stuid;
                StringBuffer buffer_stuid=new StringBuffer();



                buffer_stuid.delete(0,buffer_stuid.length());
                // Each number is followed by a comma, so numbers 101 and 102 give "101,102,".
                for(int i=0;i<listdate_stuid.size();i++){
                    buffer_stuid.append(listdate_stuid.get(i).getNumber());
                    buffer_stuid.append(",");
                }

                // split drops trailing empty strings, so "101," yields one element and ids becomes
                // 101 without brackets. An empty selection gives "", which splits to one empty
                // element, so ids is empty. "101,102," yields two elements and ids becomes
                // "[101,102,]".
                int length = buffer_stuid.toString().split(",").length;
                if(length==1){
                    ids=buffer_stuid.toString().split(",")[0];
                }else{
                    ids = "["+buffer_stuid.toString()+"]";
                }




                // field_id and ids are inserted through %s without encoding; a null field_id
                // appears as the text null.
                String path = String.format("https://school.example:8068/ezm/plugsRenRenDB.do?ac=recommend2student&fileid=%s&studentids=%s",
                        field_id, ids);
                // The outcome does not come back through this task's onPostExecute but through
                // uodatejieguo.
                new GetDataAsyncTasksk().execute(path);

            }
        });
    }




    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Leaves without sending anything.
            finish();
        }
    };

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.attent_parents:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.attent_teacher:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.attent_student:
                    viewPager.setCurrentItem(2);
                    break;
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // A swipe checks the matching tab through performClick, which also fires the RadioGroup
        // listener and sets the same page again. Indexes with no tab are ignored.
        @Override
        public void onPageSelected(int index) {
            if (rb_pages == null || rb_pages.size() <= index) {
                return;
            }
            rb_pages.get(index).performClick();
        }
    };

    /**
     * 异步连接网络，获取服务器数据
     */
    public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
        @Override
        protected String doInBackground(Object... params) {
            // Session id and auth come from the Application and go along with the URL.
            // AccessFactory receives this activity both as context and as the Updateones receiver.
            Application application_ss = (Application) getApplicationContext();
            String auth = application_ss.getAuth();
            String sessionid = application_ss.getSessionid();
            AccessFactory accessFactory = new AccessFactory(TuijianContactsActivity.this,
                    TuijianContactsActivity.this);

            String url = (String) params[0];
            accessFactory.getMsgLiu(url, sessionid, auth);
            // Null is returned because the reply travels through the callback instead.
            return null;
        }

    }
    @Override
    public void uodatejieguo(Context context, UpdateOne update) {
        // A null reply posts nothing, so the user sees no toast. Any result other than "ok" counts
        // as failure.
        updateone=update;
        if (updateone != null) {
            if("ok".equals(updateone.getResult())){

                Message msg=new Message();
                msg.what=1;
                handler. sendMessage(msg);
            }else{
                Message msg=new Message();
                msg.what=2;
                handler. sendMessage(msg);
            }

        }
    }
    }
