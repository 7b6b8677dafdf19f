package com.garvavia.everyone.weike;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvavia.everyone.data.interfaces.FragmentListener;

import java.util.List;

/**
 * 微课列表（mode 0 服务器上的微课，1 草稿）：名称、年级科目、发表时间或描述
 */
public class VideoListAdapter extends BaseAdapter {
	private Context context;
	private List<WeiKeBean> list;
	private int mode;

	public VideoListAdapter(Context context, List<WeiKeBean> list, int mode) {
		this.context = context;
		this.list = list;
		this.mode = mode;
	}

	public VideoListAdapter(Context context, List<WeiKeBean> list, int mode, FragmentListener listener) {
		this(context, list, mode);
	}

	/**
	 * mode 0 首次加载、1 刷新替换原来的数据，2 加载更多接在后面
	 */
	public void addData(List<WeiKeBean> data, int mode) {
		if (mode != 2) {
			list.clear();
		}
		list.addAll(data);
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
		TextView text = (TextView) convertView;
		if (text == null) {
			text = new TextView(context);
			text.setPadding(20, 15, 20, 15);
		}
		WeiKeBean bean = list.get(position);
		text.setText(bean.getName() + "\n" + bean.getGrade() + " " + bean.getSubject() + "   "
				+ (mode == 0 ? bean.getPubTime() : bean.getContent()));
		return text;
	}
}
