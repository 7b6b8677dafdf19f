/*
 * Binds the caller's list of maps to learning-record rows, showing a title, a last-learned text, a
 * speaker and a progress text built from two map values. The row's image view is looked up but not
 * given a picture here. setList swaps the list reference without notifying the view, and rows
 * reuse a ViewHolder kept as the view tag.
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
 * @Description 任务界面-学习记录列表项适配器
 *
 */
public class AttentionRecordItemAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String,Object>>list;
	private ImageLoader imgLoader;
	
	public AttentionRecordItemAdapter(Context context,List<Map<String,Object>> list){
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
		// A null list means zero rows.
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
		
		// The holder comes from the tag every time, so a recycled row writes into its own views.
		holder = (ViewHolder)convertView.getTag();
		// title, lastLearn, speaker, cp and mp must map to non-null values; lastLearn is shown as
		// stored, with no date parsing.
		holder.course.setText(this.list.get(position).get("title").toString().trim());
		holder.lastdate.setText(this.list.get(position).get("lastLearn").toString().trim());
		holder.teacher.setText(this.list.get(position).get("speaker").toString().trim());
		String cp = this.list.get(position).get("cp").toString().trim();
		String mp = this.list.get(position).get("mp").toString().trim();
		// mp comes before cp, so mp '3' and cp '10' display as '3/10'; both stay text, so no
		// division or range check takes place.
		holder.proess.setText(mp+"/"+cp);
		
		return convertView;
	}

}
