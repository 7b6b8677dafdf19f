/*
 * Binds the caller's list of maps to rows of attention_frament_list_item, the layout
 * AttentionItemAdapter also uses. Each row shows the picture, the filename, the teacher and a 开始学习
 * button, and both date views are hidden. Rows reuse a ViewHolder stored as the view tag.
 * setRecList swaps the list reference without telling the view to refresh.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.view.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description 任务界面-系统推荐列表项适配器
 *
 */
public class AttentionSysItemAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String,Object>> recList = new ArrayList<Map<String,Object>>();
	private ImageLoader imgLoader;
	
	public AttentionSysItemAdapter(Context context,List<Map<String,Object>> param){
		this.recList = param;
		this.context = context;
		this.imgLoader = new ImageLoader(context);
	}
	
	public List<Map<String,Object>> getRecList(){
		return this.recList;
	}
	
	public void setRecList(List<Map<String,Object>> param){
		this.recList = param;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows.
		return recList==null?0:recList.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives null here and 0 below for all positions, so no item or id lookup is available.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	private class ViewHolder{
		private ImageView img;    //头像图片
		private TextView filename; //课程名称
		private TextView teacher;//授课人
		private TextView teachertip;//授课人头部标签
		private TextView dateline; //日期
		private TextView datelinetip;//日期头部标签
		private Button btn;
	}
	
	ViewHolder holder;

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(this.context, R.layout.attention_frament_list_item, null);
			holder.img = (ImageView)convertView.findViewById(R.id.attention_frament_list_item_hander);
			holder.filename = (TextView)convertView.findViewById(R.id.attention_frament_list_item_name);
			holder.teacher = (TextView)convertView.findViewById(R.id.attention_frament_list_item_identity);
			holder.teachertip = (TextView)convertView.findViewById(R.id.attention_frament_list_item_identity_tip);
			holder.dateline = (TextView)convertView.findViewById(R.id.attention_frament_list_item_dateline);
			holder.datelinetip = (TextView)convertView.findViewById(R.id.attention_frament_list_item_dateline_tip);
			holder.btn = (Button)convertView.findViewById(R.id.attention_frament_list_item_oper);
			convertView.setTag(holder);
		}
		
		holder = (ViewHolder)convertView.getTag();
		// String.valueOf turns a missing or null pic into the text 'null', which is still passed
		// to DisplayImage; filename and teacher below call toString directly and throw on null.
		String pic = String.valueOf(recList.get(index).get("pic"));
		this.imgLoader.DisplayImage(pic, holder.img);
		// Unlike AttentionItemAdapter, these values are not trimmed, so surrounding spaces are
		// shown.
		holder.filename.setText(this.recList.get(index).get("filename").toString());
		holder.teacher.setText(this.recList.get(index).get("teacher").toString());
		holder.teachertip.setText("授课教师");
		// The date views are hidden on each bind; nothing here shows them again, so every row
		// looks the same.
		holder.dateline.setVisibility(View.GONE);
		holder.datelinetip.setVisibility(View.GONE);
		holder.btn.setText("开始学习");
		
		return convertView;
	}

}
