/*
 * Lists the class hours of the first BackingCourseBean in the caller's list and lets the user
 * recommend each one to contacts. Each row shows the hour's course, grade and image, its record
 * time cut at the last space, and a button whose caption comes from type. A type of 1 gives 推荐, 2
 * gives 继续推荐, and any other value leaves the layout's own text. A click starts
 * TuijianContactsActivity for the hour behind that button; beans after the first are not shown.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.BackingCourseBean;
import com.garvavia.everyone.data.bean.ClassHour;
import com.garvavia.everyone.view.ui.TuijianContactsActivity;
import com.garvavia.everyone.view.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description 课时列表项适配器，可推荐给联系人
 *
 */
public class AttentionTeacherItemAdapter extends BaseAdapter {
	private Context context;
	private List<BackingCourseBean> backList = new ArrayList<BackingCourseBean>();
	private ImageLoader imgLoader;
	/**类型，1显示"推荐"，2显示"继续推荐"**/
	private int type;
	public AttentionTeacherItemAdapter(Context context,List<BackingCourseBean> param,int type){
		this.backList = param;
		this.context = context;
		this.type = type;
		this.imgLoader = new ImageLoader(context);
	}
	
	public List<BackingCourseBean> getList(){
		return this.backList;
	}
	
	public void setList(List<BackingCourseBean> param){
		this.backList = param;
	}
	
	@Override
	public int getCount() {
		// The count comes from the first bean only: a null or empty list gives 0, otherwise the
		// size of its class hour list, so two beans with 3 and 5 hours show 3 rows.
		return backList==null?0:(backList.size()==0?0:backList.get(0).getClassHourList().size());
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}
	
	private class ViewHolder{
		private ImageView img;    //头像图片
		private TextView name;
		private TextView grade; //年级
		private TextView course; //科目
		private TextView term;//学期
		private TextView createdate;
		private Button btn;
	}
	
	ViewHolder holder;
	
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(this.context, R.layout.attention_frament_list_teacher_item, null);
			holder.img = (ImageView)convertView.findViewById(R.id.attention_frament_list_item_hander);
			holder.grade = (TextView)convertView.findViewById(R.id.attention_frament_list_item_grade);
			holder.course = (TextView)convertView.findViewById(R.id.attention_frament_list_item_course);
			holder.name = (TextView)convertView.findViewById(R.id.attention_frament_list_item_name);
			holder.term = (TextView)convertView.findViewById(R.id.attention_frament_list_item_term);
			holder.createdate = (TextView)convertView.findViewById(R.id.attention_frament_list_item_createdate);
			holder.btn = (Button)convertView.findViewById(R.id.attention_frament_list_item_oper);
			convertView.setTag(holder);
		}
		
		holder = (ViewHolder)convertView.getTag();
		//设置tag，供onclick监听使用
		holder.btn.setTag(index);
		// The list is fetched again on each bind and captured by the listener below; since that
		// listener is replaced on every bind, a recycled button always refers to the current list.
		final List<ClassHour> list = backList.get(0).getClassHourList();
		holder.course.setText(list.get(index).getCourse());
		holder.grade.setText(list.get(index).getGrade());
		String pic = list.get(index).getImage();
		this.imgLoader.DisplayImage(pic, holder.img);
		String createdate = list.get(index).getRecordTime();
		// Everything from the last space on is dropped, so 'A B C' becomes 'A B'; a value with no
		// space makes lastIndexOf return -1, and substring then throws
		// StringIndexOutOfBoundsException.
		createdate = createdate.substring(0,createdate.lastIndexOf(" "));
		holder.createdate.setText(createdate);
		if(type == 1){
			holder.btn.setText("推荐");
		}else if(type == 2){
			holder.btn.setText("继续推荐");
		}
		
		// A new listener replaces the old one on each bind; it reads the row index from the
		// button's tag at click time rather than capturing it.
		holder.btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The tag was set to an Integer during binding, so the cast unboxes the position
				// of the row that owns the button.
				int index = (Integer)v.getTag();
				Intent intent = new Intent(context,TuijianContactsActivity.class
								);
				// The class hour's file id is passed under the extra key field_id, as the String
				// TuijianContactsActivity reads.
				intent.putExtra("field_id", list.get(index).getFileId() + "");
				context.startActivity(intent);
			}});
		
		return convertView;
	}
	
	/**
	 * Reads basetime as epoch milliseconds and formats it as yyyy-MM-dd in the default time zone;
	 * non-numeric text throws NumberFormatException.
	 */
	private String parseTime(String basetime){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(Long.parseLong(basetime));
		String datestr = sdf.format(date);
		return datestr;
	}

}
