/*
 * Lets a teacher write a homework entry for the date passed in the launching intent and send it to
 * the server. On creation a background task fetches grades and subjects. The Afflux callback
 * stores that bean and posts message 1 to the handler, which builds the subject popup and the
 * class checkbox list on the UI thread. Checkbox changes are written onto the bean's grade
 * entries. Submit reads those entries back, checks the form and starts a second request, whose
 * outcome returns through Afflux as message 2 or 3.
 */
package com.garvavia.everyone.view.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.GradesBean;
import com.garvavia.everyone.data.bean.Grades_SubjectsBean;
import com.garvavia.everyone.data.bean.SubjectsBean;
import com.garvavia.everyone.data.factory.AccessFactory;
import com.garvavia.everyone.data.interfaces.Afflux_Grades_Sbject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SubmitHomeworkActivity extends Activity implements View.OnClickListener,Afflux_Grades_Sbject{
private TextView title;
private TextView subject;
private TextView content;
private String success;
private ImageButton cancle;
private ImageButton submit;
private ImageButton top_back;
private TextView top_title;
private String today;
private ListView subject_listView;
private PopupWindow pop_subject;
private MyAdapter_subject adpter;
/**
 * Starts as an empty bean and is replaced in Afflux by the fetched one; the submit loop, the grade
 * adapter and the subject click handler all read from this field.
 */
private Grades_SubjectsBean list = new Grades_SubjectsBean();
private ListView listview_grade;
private MyAdapter_grade ad;
private Boolean checked =false;
private String classid ="";
private int w;private int h;
private String stitle;
private String subjectid;
private String ssubject;
private String scontent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submithomework);
		init();
	}
	private void init() {
		title = (TextView) findViewById(R.id.title);
		subject = (TextView) findViewById(R.id.subject);
		content = (TextView) findViewById(R.id.content);
		subject.setClickable(true);
		submit = (ImageButton) findViewById(R.id.submit);
		cancle = (ImageButton) findViewById(R.id.cancle);
		submit.setOnClickListener(this);
		cancle.setOnClickListener(this);
		// The intent must carry extras, since getExtras() returns null when there are none and is
		// dereferenced directly here.
		today =getIntent().getExtras().getString("today");
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText(today+"作业");
		top_back = (ImageButton) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		listview_grade = (ListView) findViewById(R.id.listview_grade);
		DisplayMetrics mDisplayMetrics =new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		w=mDisplayMetrics.widthPixels;
		h=mDisplayMetrics.heightPixels;
		// Built in code rather than from the layout; message 1 later gives it an adapter and wraps
		// it in the subject popup.
		subject_listView =  new ListView(this);
		// The second argument "1" makes the reply arrive in Afflux as page 1, which loads grades
		// and subjects.
		new GetDataAsyncTasksk().execute("https://school.example:8068/ezm/plugsRenRenDB.do?ac=gethomeworkmsg","1");
		subject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter stays null until message 1 has been handled, so a tap before the
				// fetch completes, or after it failed, only shows a toast.
				if(adpter!=null){
					adpter.notifyDataSetChanged();
					if(list!=null){
						pop_subject.showAsDropDown(subject,0,0);
					}else{
						Toast.makeText(SubmitHomeworkActivity.this, "网络繁忙，请稍后", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(SubmitHomeworkActivity.this, "网络繁忙，请稍后", Toast.LENGTH_SHORT).show();
				}
			}
		});
		subject_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The position indexes list.getSubjects() directly; this matches the popup rows
				// because the subject adapter was built from the same bean.
				subject.setText(list.getSubjects().get(position).getName());
				subjectid =list.getSubjects().get(position).getId()+"";
				pop_subject.dismiss();
			}
		});
		
	}
	/**
	 * One popup row per subject; every getView call inflates a fresh pop_item row and does not
	 * reuse convertView.
	 */
	private class MyAdapter_subject extends BaseAdapter{
		private TextView title;
		private Grades_SubjectsBean list_subject;
		public MyAdapter_subject(Grades_SubjectsBean list) {
			this.list_subject =list;
		}
		@Override
		public int getCount() {
			return list_subject.getSubjects().size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {		
			View view =LayoutInflater.from(SubmitHomeworkActivity.this).inflate(R.layout.pop_item, parent, false);
			title = (TextView) view.findViewById(R.id.title);
			title.setText(list_subject.getSubjects().get(position).getName());
			return view;
		}
	
	}
	/**
	 * Created on the main thread when the activity is constructed, so handleMessage runs there.
	 * Message 1 means data loaded, 2 means the submit request replied, and 3 means a request
	 * failed.
	 */
	private Handler handler =new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				adpter =new MyAdapter_subject(list);
				subject_listView.setAdapter(adpter);
				// The popup is a third of the screen width and a fixed 400 px tall; for example, a
				// 1080 px wide screen gives 360 px. Focusable is true.
				pop_subject = new PopupWindow(subject_listView,w/3 , 400,true);
				pop_subject.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				ad = new MyAdapter_grade(list);
				listview_grade.setAdapter(ad);
				break;
			case 2:
				// Only the exact string "ok" counts as success; any other value, including null,
				// re-enables submit and shows the timeout toast.
				if("ok".equals(success)){
					Toast.makeText(SubmitHomeworkActivity.this, today+"作业提交成功", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					submit.setClickable(true);
					Toast.makeText(SubmitHomeworkActivity.this, "网络超时，请返回上一页重试", Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				submit.setClickable(true);
				Toast.makeText(SubmitHomeworkActivity.this, "网络超时，请返回上一页重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_back:
			finish();
			break;
		case R.id.submit://提交
			stitle = title.getText().toString();
			ssubject =subject.getText().toString();
			scontent = content.getText().toString();
			// rebuild the class selection from scratch on every attempt
			classid ="";
			checked=false;
			// For example, if grades with classid 3 and 7 are checked and 5 is not, this produces
			// "3,7", and the bracketing step later turns it into "[3,7]".
			for(int i=0;i<list.getGrades().size();i++){
				if(list.getGrades().get(i).getChecked()){
					checked=true;
					if("".equals(classid)){
						classid =list.getGrades().get(i).getClassid()+"";
					}else{
						classid =classid+","+list.getGrades().get(i).getClassid();
					}
				}
			}
			// Checks run in this order, and the first empty field shows its toast and returns
			// before submit is disabled, so the button stays usable.
			if("".equals(stitle)){
				Toast.makeText(SubmitHomeworkActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
				return;
			}else if("".equals(ssubject)){
				Toast.makeText(SubmitHomeworkActivity.this, "科目不能为空", Toast.LENGTH_SHORT).show();
				return;
			}else if("".equals(scontent)){
				Toast.makeText(SubmitHomeworkActivity.this, "作业内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}else if(!checked){
				Toast.makeText(SubmitHomeworkActivity.this, "请选择班级", Toast.LENGTH_SHORT).show();
				return;
			}else if("".equals(today)){
				Toast.makeText(SubmitHomeworkActivity.this, "请在上一页选择日期", Toast.LENGTH_SHORT).show();
				return;
			}else{
				classid ="["+classid+"]";
				try {
					// Only the title and content are URL-encoded. If encoding throws, that value
					// keeps its raw text.
					stitle=URLEncoder.encode(stitle, "UTF-8");
					scontent=URLEncoder.encode(scontent, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String path = String.format("https://school.example:8068/ezm/plugsRenRenDB.do?ac=makehomework&time=%s&title=%s&kemuId=%s&content=%s&classId=%s", today,stitle,subjectid,scontent,classid);
				// The "2" makes Afflux treat the reply as page 2 and read its success flag.
				new GetDataAsyncTasksk().execute(path,"2");
			}
			// Submit stays disabled until handler case 2 (non-ok reply) or case 3 re-enables it,
			// so no second request starts while one is pending.
			submit.setClickable(false);
			break;
		case R.id.cancle:
			// Clears the text fields and redraws the class list; the checked flags stored on the
			// grade entries are not changed here.
			classid ="";
			title.setText("");
			subject.setText("");
			content.setText("");;
			if(ad!=null){
				ad.notifyDataSetChanged();
			}
			break;
		}
	}


	@Override
	public void Afflux(Context context, Grades_SubjectsBean list, int pageNumber,int loadcode) {
		if(pageNumber==1&&loadcode==1){
			this.list =list;
			Message msg =new Message();
			msg.what=1;
			handler.sendMessage(msg);
		}else if(pageNumber==2&&loadcode==1){
			success=list.getSuccess();
			Message msg =new Message();
			msg.what=2;
			handler.sendMessage(msg);
		} else if(loadcode==2){
			Message msg =new Message();
			msg.what=3;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Reads the activity's list field rather than its constructor argument, so it always reflects
	 * the bean Afflux stored last.
	 */
	public class MyAdapter_grade extends BaseAdapter{
		private LayoutInflater inflater;
		private Application application;
		public MyAdapter_grade(Grades_SubjectsBean list) {
			this.inflater =LayoutInflater.from(SubmitHomeworkActivity.this);
			this.application = (Application) getApplicationContext();
		}
		@Override
		public int getCount() {
			return list.getGrades().size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder h;
			if(convertView==null){
				h =new ViewHolder();
				convertView =inflater.inflate(R.layout.grade_item, null);
				h.name = (TextView) convertView.findViewById(R.id.classname);
				h.checkbox=(CheckBox) convertView.findViewById(R.id.checkBox1);
				convertView.setTag(h);
			}else{
				h = (ViewHolder) convertView.getTag();
			}
			h.name.setText(list.getGrades().get(position).getGradename()+list.getGrades().get(position).getClassname());
			// The listener captures the final position, so toggling the box writes to this row's
			// grade entry in the shared bean.
			h.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						list.getGrades().get(position).setChecked(true);
					}else{
						list.getGrades().get(position).setChecked(false);
					}
				}
			});
			// 复用的行显示这一行班级的勾选（先换监听，旧的监听不会改到别的班级）
			h.checkbox.setChecked(list.getGrades().get(position).getChecked());
			return convertView;
		}
		private class ViewHolder{
			private TextView name;
			private CheckBox checkbox;
		}
		
	}
	/**
	 * p[0] is the URL and p[1] is "1" or "2", parsed as the page number. Any other number makes no
	 * request, and a non-numeric value makes parseInt throw. Results come back only through
	 * Afflux, because the task returns null and has no onPostExecute.
	 */
	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... p) {
			String url;
			String auth;
			String sessionid;
			Application application =(Application) getApplicationContext();
			// Passes this activity twice; it implements Afflux_Grades_Sbject and so receives the
			// factory's result.
			AccessFactory factory =new AccessFactory(SubmitHomeworkActivity.this, SubmitHomeworkActivity.this);
			auth=application.getAuth();
			sessionid =application.getSessionid();
				 url=(String) p[0];
				int pagenum =Integer.parseInt((String) p[1]);
				if(pagenum==1){
					factory.getGrade_subjects(url,pagenum, sessionid, auth,0); 
				}
				if(pagenum==2){
					factory.getGrade_subjects(url,pagenum, sessionid, auth,0);
				}
			return null;
		}
	}

}
