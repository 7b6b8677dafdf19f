/*
 * Expandable side-menu list whose group and child labels are fixed in the constructor from
 * userType. Type 1 gets two children under its fifth group. Any other value gets a third-group
 * label chosen by whether it equals 2, and no children in the fifth group. Ids are plain
 * positions, so the order of the arrays decides what each index means.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garvavia.everyone.view.widget.IphoneTreeView;

/**
 * 侧滑菜单：分组和子项按用户类型（1学生 2老师 3家长），顺序与MainMovingActivity的点击处理一致
 */
public class MovingSlidingAdapter extends BaseExpandableListAdapter {
	private Context context;
	private String[] groups;
	private String[][] children;

	public MovingSlidingAdapter(Context context, IphoneTreeView treeView, int userType) {
		this.context = context;
		String[] study = { "学习推荐" };
		// Groups without children all share this empty array, so getChildrenCount returns 0 for
		// them.
		String[] none = {};
		String[] qa = { "全部问题", "我的提问", "我的回答", "提问" };
		// Any value other than 1, including unexpected ones, takes the else branch. There, 2 picks
		// the first third-group label and every other value picks the second.
		if (userType == 1) {
			groups = new String[] { "学习", "作业日历", "签到", "在线问答", "留言", "个人中心" };
			children = new String[][] { study, none, none, qa, { "查看留言", "发留言" }, none };
		} else {
			groups = new String[] { "学习", "作业日历", userType == 2 ? "我的积分" : "通知公告", "在线问答", "微课", "个人中心" };
			children = new String[][] { study, none, none, qa, none, none };
		}
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child id is unique only within its group, which is consistent with hasStableIds
		// returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A new view is built on each call and convertView is ignored. Groups get 30 px of left
		// padding at 18 sp text, and children 70 px at 15 sp.
		return row(groups[groupPosition], 30, 18);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return row(children[groupPosition][childPosition], 70, 15);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private TextView row(String text, int left, int size) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextSize(size);
		view.setPadding(left, 25, 10, 25);
		return view;
	}
}
