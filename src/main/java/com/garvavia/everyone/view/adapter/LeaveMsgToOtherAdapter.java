/*
 * Shows messages the user has sent to others, one per row, filling the receiver's name, time, text
 * and avatar into the same row layout that LeaveMsgAdapter uses. Each row's reply button opens
 * LeaMsgReplyActivity carrying that message's id. Views are recycled through a ViewHolder kept in
 * the tag and fully rebound on each call.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.LeaveMsgOfMyBean;
import com.garvavia.everyone.view.ui.LeaMsgReplyActivity;
import com.garvavia.everyone.view.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LeaveMsgToOtherAdapter extends BaseAdapter{
	private List<LeaveMsgOfMyBean> list=new ArrayList<LeaveMsgOfMyBean>();
	private Context context;
	private LayoutInflater inflater;
	public LeaveMsgToOtherAdapter(Context context,List<LeaveMsgOfMyBean> list) {
		this.context = context;
		inflater=LayoutInflater.from(context);
		this.list = list;
	}
	@Override
	public int getCount() {
		// A null list would throw; the list must be set.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each bind creates its own image loader.
		ImageLoader imgLoader = new ImageLoader(context);
		ViewHolder holder = null;
		// A missing view is inflated and its children cached; an existing one supplies its cached
		// holder.
		if(convertView == null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.leavemsg_item, null);
			holder.imageview=(ImageView)convertView.findViewById(R.id.leavemsg_item_msgpep_head);
			holder.name=(TextView)convertView.findViewById(R.id.leavemsg_item_msgpep_name);
			holder.time=(TextView)convertView.findViewById(R.id.leavemsg_item_msgpep_time);
			holder.content=(TextView) convertView.findViewById(R.id.leavemsg_item_msgpep_content);
			holder.leavemsg_item_reply=(ImageButton) convertView.findViewById(R.id.leavemsg_item_msgpep_reply);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled button would keep the previous row's listener, so a fresh one is attached
		// each time, capturing this row's position.
		holder.leavemsg_item_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,LeaMsgReplyActivity.class);
				Bundle bundle = new Bundle();
				// The id goes into the bundle as text under "id", e.g. 7 becomes "7".
				int p = list.get(position).getId();
				bundle.putString("id", p+"");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// Shows the receiver's name rather than the sender's.
		holder.name.setText(list.get(position).getReceivename());
		holder.time.setText(list.get(position).getTime());
		holder.content.setText(list.get(position).getContents());
		// The avatar URL is trimmed first; a null avatar would throw.
		imgLoader.DisplayImage(list.get(position).getAvatar().trim(), holder.imageview);
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView imageview;
		private TextView name;
		private TextView time;
		private TextView content;
		private ImageButton leavemsg_item_reply;
		
	}

}
