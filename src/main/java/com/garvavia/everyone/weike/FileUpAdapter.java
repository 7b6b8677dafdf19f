/*
 * Shows each upload TaskInfo as one TextView: its title, a status word picked from task_statu, and
 * the share uploaded as a percentage of task_upsize over task_length, both held as strings.
 */
package com.garvavia.everyone.weike;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 上传任务列表：标题、状态和已上传的百分比
 */
public class FileUpAdapter extends BaseAdapter {
	private Context context;
	private List<TaskInfo> list;

	public FileUpAdapter(Context context, List<TaskInfo> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<TaskInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The adapter has one view type, so a recycled convertView is always one of the TextViews
		// made below.
		TextView text = (TextView) convertView;
		if (text == null) {
			text = new TextView(context);
			text.setPadding(20, 15, 20, 15);
		}
		TaskInfo task = list.get(position);
		String statu;
		switch (task.getTask_statu()) {
		case 1:
			statu = "上传中";
			break;
		case 2:
			statu = "暂停";
			break;
		case 3:
			statu = "上传完成";
			break;
		case 4:
			statu = "上传失败";
			break;
		// Any other status, 0 included, shows as waiting to upload.
		default:
			statu = "等待上传";
		}
		long length = toLong(task.getTask_length());
		// Integer percent, rounded down: 350 of 1000 gives 35; a length of 0 or one that will not
		// parse shows 0 instead of dividing by zero.
		text.setText(task.getTask_title() + "\n" + statu + "   " + (length > 0 ? toLong(task.getTask_upsize()) * 100 / length : 0) + "%");
		return text;
	}

	// 长度是字符串，空串当0
	private long toLong(String s) {
		try {
			// Null and non-numeric strings both give 0, since Long.parseLong throws
			// NumberFormatException for null as well.
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
