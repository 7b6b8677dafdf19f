/*
 * Binds the caller's list of maps to rows of attention_frament_list_record_item, filling in the
 * picture, course filename and teacher. The last-date and progress views are set to GONE on every
 * bind, so rows show only the course and who teaches it. setList swaps the list reference without
 * notifying the view, and rows reuse a ViewHolder kept as the view tag.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.view.util.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * @Description 任务界面列表项适配器-家长我的关注
 *
 */
public class AttentionParentItemAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String,Object>>list;
	private ImageLoader imgLoader;
	
	public AttentionParentItemAdapter(Context context,List<Map<String,Object>> list){
		this.context = context;
		this.list = list;
		this.imgLoader = new ImageLoader(context);
	}
	
	public List<Map<String,Object>> getList(){
		return this.list;
	}
	
	public void setList(List<Map<String,Object>> param){
		this.list = param;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not asked for any position.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	private class ViewHolder{
		//课程名称、名称和上次学习时间
		TextView course,name,lastdate;
		ImageView img;
		TextView teacher;
		TextView proess;//学习进度
	}
	
	ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(this.context, R.layout.attention_frament_list_record_item, null);
			holder.img = (ImageView)convertView.findViewById(R.id.attention_frament_list_item_hander);
			holder.course = (TextView)convertView.findViewById(R.id.attention_frament_list_item_course);
			holder.name = (TextView)convertView.findViewById(R.id.attention_frament_list_item_name);
			holder.lastdate = (TextView)convertView.findViewById(R.id.attention_frament_list_item_lastdate);
			holder.teacher = (TextView)convertView.findViewById(R.id.attention_frament_list_item_teacher);
			holder.proess = (TextView)convertView.findViewById(R.id.attention_frament_list_item_process);
			
			convertView.setTag(holder);
		}
		
		// The holder is always read back from the tag, so a recycled row writes into its own child
		// views.
		holder = (ViewHolder)convertView.getTag();
		// These views are hidden on each bind rather than once at inflation; nothing here shows
		// them again, so every row looks the same.
		holder.lastdate.setVisibility(View.GONE);
		holder.proess.setVisibility(View.GONE);
		// The filename value goes into the course view; pic, filename and teacher must be non-null
		// in each map because toString is called on them directly.
		String image = this.list.get(position).get("pic").toString().trim();
		this.imgLoader.DisplayImage(image, holder.img);
		holder.course.setText(this.list.get(position).get("filename").toString().trim());
		holder.teacher.setText(this.list.get(position).get("teacher").toString().trim());
		
		return convertView;
	}

}
