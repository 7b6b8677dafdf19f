/*
 * Lists replies to a question, filling each row with the replier's avatar, name, creation time and
 * text from an AskaQuestionBean. Rows are recycled through a ViewHolder kept in the view's tag,
 * and the list can be swapped with setList.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.AskaQuestionBean;
import com.garvavia.everyone.view.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LeaMsgDetailAdapter extends BaseAdapter {
	private List<AskaQuestionBean> list=new ArrayList<AskaQuestionBean>();
	private LayoutInflater inflater;
	private Context context;
	private TextView name,grade,content;
	private ImageLoader loader;
	private ImageView avatar;
	public List<AskaQuestionBean> getList() {
		return list;
	}
	public void setList(List<AskaQuestionBean> list) {
		this.list = list;
	}
	public LeaMsgDetailAdapter(Context context,List<AskaQuestionBean> list) {
		this.context = context;
		inflater=LayoutInflater.from(context);
		this.list=list;
		loader=new ImageLoader(context);
	}
	public int getCount(){
		// Assumes a non-null list.
		return list.size();
	}
	public Object getItem(int position) {
		// No item object or id is exposed: every position gives null and 0.
		return null;
	}
	public long getItemId(int position) {
		return 0;
	}
	private class ViewHolder{
		private ImageView imageview;
		private TextView name,time,content;
		private ImageButton leavemsg_item_reply;
	}
	public View getView(int position, View view, ViewGroup parent) {
		// Builds a new loader on each row bind, replacing the one made in the constructor.
		loader=new ImageLoader(context);
		ViewHolder holder=null;
		// A new view gets its child lookups once and stores them in the tag; a recycled view just
		// reads them back.
		if(view==null){
			holder=new ViewHolder();
			view=inflater.inflate(R.layout.replyquestion_item, null);
			holder.imageview=(ImageView) view.findViewById(R.id.moving_content_item_avatar);
			holder.name=(TextView) view.findViewById(R.id.moving_content_item_name);
			// The creation time goes into the view with the grade id of the row layout.
			holder.time=(TextView) view.findViewById(R.id.moving_content_item_grade);
			holder.content=(TextView) view.findViewById(R.id.moving_content_item_content);
			view.setTag(holder);
		}
		else{
			holder=(ViewHolder) view.getTag();
		}
		// Binds all four fields on every call, so a recycled row shows no leftover data from its
		// old position.
		loader.DisplayImage(list.get(position).getImg(), holder.imageview);
		holder.name.setText(list.get(position).getUsername());
		holder.time.setText(list.get(position).getCreateTime());
		holder.content.setText(list.get(position).getContents());
		return view;
	}
}
