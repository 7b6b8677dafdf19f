/*
 * Lists a student's courses: each row shows the course name, a button that sends a collection
 * request for that course, and one nested entry per lesson with picture, title, teacher, date and
 * a play button. Rows come only from the courses of the first RecommendBean in the list. A click
 * on the course button formats the course id into a request URL and runs GetDataAsyncTasksk, which
 * hands it to the AccessFactory off the UI thread. The factory is built with this adapter as its
 * Injection_DynamicBean. Injection stores the first returned MovingBean in beans and posts message
 * 1 to handler, which picks a tip from that bean's type and shows it through showTips.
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

/**
 * 学生我的课程列表的适配器
 * 
 */

public class StudentMyCourseAdapter extends BaseAdapter implements
		Injection_DynamicBean {
	/**
	 * The caller's list object is kept, not copied, both here and in setList; only its element 0
	 * is ever read.
	 */
	private List<RecommendBean> rawList = new ArrayList<RecommendBean>();
	private ImageLoader4frag imgLoader;

	private Context context;
	private AccessFactory factory;
	/**
	 * Latest reply stored by Injection and read by handler when message 1 arrives.
	 */
	private MovingBean beans = new MovingBean();
	/**
	 * Read once from the Application in the constructor and sent with every collection request, so
	 * later changes in the Application are not seen by this adapter.
	 */
	private String auth;
	private String sessionid;
	/** 取消收藏的id */
	private int cancelid = 0;
	private LoadingToast toast;
	/**
	 * Only message code 1 is acted on: a reply type of "1" gives the smile tip with the success
	 * text, and any other type gives the warning tip saying the course was already collected.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (beans.getType().equals("1")) {
					showTips(R.drawable.tips_smile, "收藏成功");
				} else {
					showTips(R.drawable.tips_warning, "该课程已经被收藏过");
				}
				break;
			}
		};
	};

	public StudentMyCourseAdapter(Context context, List<RecommendBean> list) {
		this.rawList = list;
		this.context = context;
		imgLoader = new ImageLoader4frag(context);

		Application application = (Application) context
				.getApplicationContext();
		auth = application.getAuth();
		sessionid = application.getSessionid();
		// Passes this adapter to the factory as its Injection_DynamicBean.
		factory = new AccessFactory(context, this);
	}

	public List<RecommendBean> getList() {
		return rawList;
	}

	public void setList(List<RecommendBean> list) {
		this.rawList = list;
	}

	@Override
	public int getCount() {
		// Counts only the first RecommendBean's courses; a null or empty outer list gives 0 rows,
		// so getView is then never called.
		return rawList != null && rawList.size() != 0 ? rawList.get(0)
				.getCourses().size() : 0;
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
		// A fresh row is inflated on every call and convertView is ignored, so keshi_parent starts
		// empty and the addView calls below never stack onto lesson entries left in a recycled
		// row.
		final View view = View.inflate(context,
				R.layout.mycourse_parent_frament_list_item, null);
		TextView _name = (TextView) view.findViewById(R.id.course_name);
		LinearLayout keshi_parent = (LinearLayout) view
				.findViewById(R.id.keshi_parent);
		final Button cancelcollection = (Button) view
				.findViewById(R.id.cancelcollection);
		RecommendBean bean = rawList.get(0);
		List<CourseBean> courselist = bean.getCourses();
		final CourseBean course = courselist.get(position);
		_name.setText(course.getFilename());
		// 取消收藏的点击事件
		cancelcollection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clicked course's id is kept in cancelid and put into the URL through %s.
				cancelid = course.getId();
				String path = String
						.format("https://school.example:8068/app/plugsRenRenDB.do?ac=collection&newsid=%s&op=add",
								cancelid);
				GetDataAsyncTasksk getCancel = new GetDataAsyncTasksk();
				// The 1 is boxed to Integer, which doInBackground casts params[1] to and switches
				// on; 1 is also the only loadcode that Injection reacts to.
				getCancel.execute(path, 1);
			}
		});
		List<CourseBean> keshilist = course.getKeshi_list();
		for (int i = 0; i < keshilist.size(); i++) {
			View keshi_view = View.inflate(context,
					R.layout.mycollecion_list_item, null);
			final CourseBean keshi = keshilist.get(i);
			ImageView img = (ImageView) keshi_view.findViewById(R.id.hander);
			imgLoader.DisplayImage(keshi.getNewspic(), img);
			TextView _name_val = (TextView) keshi_view
					.findViewById(R.id.attention_frament_list_item_name);
			_name_val.setText(keshi.getFilename());
			TextView teacher_val = (TextView) keshi_view
					.findViewById(R.id.attention_frament_list_item_identity);
			// Concatenating with an empty string turns the name into text; a null teacher name
			// shows as the word null.
			teacher_val.setText("" + course.getTeachername());
			TextView time_val = (TextView) keshi_view
					.findViewById(R.id.attention_frament_list_item_time);
			time_val.setText(keshi.getDateline());

			Button but = (Button) keshi_view
					.findViewById(R.id.attention_frament_list_item_oper);
			but.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, TestActivity.class);
					intent.putExtra("path", keshi.getUrl());
					context.startActivity(intent);
				}
			});

			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			keshi_parent.addView(keshi_view, textParams);
		}
		return view;
	}

	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {
			// params[0] must be the URL String and params[1] an Integer, or the casts throw
			// ClassCastException. Any code other than 1 does nothing, and the task always returns
			// null.
			int code = (Integer) params[1];
			switch (code) {
			case 1:
				// Runs the collection request on the background thread with the session id and
				// auth read at construction.
				factory.getCancel((String) params[0], code,
						StudentMyCourseAdapter.this.sessionid,
						StudentMyCourseAdapter.this.auth, 1);
				break;

			default:
				break;
			}
			return null;
		}

	}

	/**
	 * Treats dateline as a count of milliseconds since the epoch and formats it as year-month-day
	 * in the default time zone; text that is not a whole number throws NumberFormatException.
	 */
	private String parseTime(String dateline) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(Long.parseLong(dateline));
		String time = format.format(date);
		return time;
	}

	@Override
	public void Injection(Context context, MovingBean bean,
			List<MovingBean> list, int loadcode, int pageNumber) {
		// Only request code 1 is handled, and list must hold at least one entry. The message hands the
		// reply to the handler's thread, the one that built this adapter.
		if (loadcode == 1) {
			beans = list.get(0);
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Creates the LoadingToast with the first text and keeps it; later calls reuse it, cancelling
	 * it first only below API 14, then show it and overwrite icon and text. Example: a success tip
	 * followed by a warning tip reuses one toast whose icon and text are switched to the warning
	 * ones.
	 */
	private void showTips(int iconResId, String text) {
		if (toast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				toast.cancel();
		} else {
			toast = LoadingToast.makeText_2(context, text, Toast.LENGTH_SHORT);
		}
		toast.show();
		toast.setIcon(iconResId);
		toast.setText(text);
	}
}
