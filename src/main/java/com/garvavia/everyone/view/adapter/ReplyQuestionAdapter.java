/*
 * Renders comment rows with the commenter's name, the raw creation time and the comment text from
 * a list of AskaQuestionBean. Every getView call inflates a fresh row and does not reuse
 * convertView. The widgets it finds are stored in adapter fields shared across calls, so those
 * fields only ever hold the most recently bound row's views. getCount calls size directly, so the
 * list must be non-null.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.AskaQuestionBean;
import com.garvavia.everyone.view.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子评论Adapter
 *
 */
public class ReplyQuestionAdapter extends BaseAdapter{
	private LayoutInflater inflater;  
	private Context context;
	private List<AskaQuestionBean> list = new ArrayList<AskaQuestionBean>();
	private ImageLoader loader;
	
	public ReplyQuestionAdapter(Context context, List<AskaQuestionBean> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		loader = new ImageLoader(context);
	}
	
	public List<AskaQuestionBean> getList() {
		return list;
	}
	
	public void setList(List<AskaQuestionBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Throws NullPointerException if setList or the constructor supplied null.
		return (list.size());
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
		// Builds a new loader on each bind, replacing the one created in the constructor.
		loader = new ImageLoader(context);
		View itemView = inflater.inflate(R.layout.replyquestion_item,null);
		
		avatar = (ImageView)itemView.findViewById(R.id.moving_content_item_avatar);
		
		name = (TextView)itemView.findViewById(R.id.moving_content_item_name);
		name.setText(list.get(position).getUsername());
		
		grade = (TextView)itemView.findViewById(R.id.moving_content_item_grade);
		// The creation time string is shown as stored, without the seconds-to-date formatting the
		// other reply adapters apply.
		grade.setText(list.get(position).getCreateTime());
		
		content = (TextView)itemView.findViewById(R.id.moving_content_item_content);
		content.setText(list.get(position).getContents());
		
		return itemView;
	}
	
	/**
	 * Overwritten by each getView call, so after a bind they refer to that call's row only.
	 */
	private TextView name,content,grade;
	private ImageView avatar;
	
}
