/*
 * Lists replies as rows showing the replier's name, the formatted reply date and the reply text
 * from a list of AskaQuestionBean. A null or empty list gives zero rows, and getItem then returns
 * null. Rows are recycled through a ViewHolder kept in the view's tag. getFormatDate converts a
 * seconds string to milliseconds by appending three zeros, then formats it.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvavia.everyone.R;
import com.garvavia.everyone.data.bean.AskaQuestionBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReplyAskAdapter extends BaseAdapter{

	private Context context;
	private List<AskaQuestionBean> beans;
	
	public ReplyAskAdapter(Context context, List<AskaQuestionBean> list) {
		this.context = context;
		this.beans = list;
	}
	
	@Override
	public int getCount() {
		// Null and empty lists are both reported as zero rows, so getView is never asked to bind
		// from them.
		return ((beans!=null && !beans.isEmpty()) ? beans.size() : 0);
	}

	@Override
	public Object getItem(int i) {
		return ((beans!=null && !beans.isEmpty()) ? beans.get(i) : null);
	}

	@Override
	public long getItemId(int i) {
		return ((beans==null || beans.isEmpty()) ? 0 : i);
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewgroup) {
		ViewHolder holder;
		if (convertView == null) {
			
			// Passing the parent with attachToRoot false applies the row's XML layout parameters
			// while leaving the list to attach the view itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.reply_ask_item, viewgroup, false);
			
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.asker_name);
			holder.tvContent = (TextView) convertView.findViewById(R.id.ask_content);
			holder.tvDate = (TextView) convertView.findViewById(R.id.ask_date);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvName.setText(beans.get(i).getUsername());
		// createTime must be a digits-only string of seconds, or getFormatDate throws.
		holder.tvDate.setText(getFormatDate(beans.get(i).getCreateTime()));
		holder.tvContent.setText(beans.get(i).getContents());
		return convertView;
	}

	private class ViewHolder{
		TextView tvName;
		TextView tvDate;
		TextView tvContent;
	}
	//时间格式
	public static String getFormatDate(String time) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// Inputs above 9223372036854775 overflow a long once three zeros are appended, so
		// Long.valueOf throws NumberFormatException.
		Long timelong = Long.valueOf(time + "" +"000");
		Date curDate = new Date(timelong);
		String date = formatter.format(curDate);
		System.out.println("date==" + date);
		return date;
	}
}
