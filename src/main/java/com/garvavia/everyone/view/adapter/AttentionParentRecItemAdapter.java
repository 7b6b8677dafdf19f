/*
 * Binds the caller's list of maps to rows of tuijian_frament_list_item, filling in the picture,
 * the filename, the teacher and the fixed 授课教师 label. The button and both date views are set to
 * GONE, so each row shows only the course and who teaches it. Rows reuse a ViewHolder stored as
 * the view tag. setList swaps the list reference without telling the view to refresh.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @Description 任务界面-家长推荐-我的列表项适配器
 *
 */
public class AttentionParentRecItemAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Replaced by the constructor argument; a null list makes getCount report zero rows.
	 */
	private List<Map<String,Object>> recList = new ArrayList<Map<String,Object>>();
	private ImageLoader imgLoader;
	
	public AttentionParentRecItemAdapter(Context context,List<Map<String,Object>> param){
		this.recList = param;
		this.context = context;
		this.imgLoader = new ImageLoader(context);
	}
	
	public List<Map<String,Object>> getList(){
		return this.recList;
	}
	
	public void setList(List<Map<String,Object>> param){
		this.recList = param;
	}
	
	@Override
	public int getCount() {
		return recList==null?0:recList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null here and 0 below for every position, so nothing can be looked up through
		// these.
		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}
	
	private class ViewHolder{
		private ImageView img;    //头像图片
		private TextView filename; //课程名称
		private TextView dateline; //日期
		private TextView datelinetip;//日期头部标签
		private TextView teacher;//授课人
		private TextView teachertip;//授课人头部标签
		private Button btn;
	}
	
	ViewHolder holder;
	
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(this.context, R.layout.tuijian_frament_list_item, null);
			holder.img = (ImageView)convertView.findViewById(R.id.hander);
			holder.filename = (TextView)convertView.findViewById(R.id.attention_frament_list_item_name);
			holder.dateline = (TextView)convertView.findViewById(R.id.attention_frament_list_item_dateline);
			holder.datelinetip = (TextView)convertView.findViewById(R.id.attention_frament_list_item_dateline_tip);
			holder.teacher = (TextView)convertView.findViewById(R.id.attention_frament_list_item_identity);
			holder.teachertip = (TextView)convertView.findViewById(R.id.attention_frament_list_item_identity_tip);
			holder.btn = (Button)convertView.findViewById(R.id.attention_frament_list_item_oper);
			
			convertView.setTag(holder);
		}
		holder.btn.setVisibility(View.GONE);
		holder.dateline.setVisibility(View.GONE);
		holder.datelinetip.setVisibility(View.GONE);
		
		// From here on every field is reached through the holder stored on convertView.
		holder = (ViewHolder)convertView.getTag();
		// The keys pic, filename and teacher must map to non-null values, since toString is called
		// without a check; values are trimmed before display.
		String pic = this.recList.get(index).get("pic").toString().trim();
		this.imgLoader.DisplayImage(pic, holder.img);
		holder.filename.setText(this.recList.get(index).get("filename").toString().trim());
		holder.teacher.setText(this.recList.get(index).get("teacher").toString().trim());
		holder.teachertip.setText("授课教师");
		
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
