/*
 * List adapter for contacts: each row is a letter header plus a check box labelled with the
 * contact's name. The header is visible only on the first row of each sort letter. Checking or
 * unchecking a box adds the contact to, or removes it from, a selection list supplied by the
 * constructor. This class uses the Application's phonedatebean_stuid list, and subclasses pass
 * other Application lists. A header appears only at the first row of its letter, so the list must
 * already be grouped by sort letter.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.data.bean.PhoneDateBean;

import java.util.List;

/**
 * 通讯录（学生）：首字母分组、名字和选择框，选中的人放进Application.phonedatebean_stuid
 */
public class ContactsItemStudentAdapter extends BaseAdapter {
	private Context context;
	private List<PhoneDateBean> list;
	/**
	 * Held by reference, so every check box change writes straight into the caller's list.
	 */
	private List<PhoneDateBean> selected;// 选中的联系人

	public ContactsItemStudentAdapter(Context context, List<PhoneDateBean> list) {
		this(context, list, ((Application) context.getApplicationContext()).phonedatebean_stuid);
	}

	protected ContactsItemStudentAdapter(Context context, List<PhoneDateBean> list, List<PhoneDateBean> selected) {
		this.context = context;
		this.list = list;
		this.selected = selected;
	}

	/**
	 * 首字母是section的第一行，没有返回-1
	 */
	public int getPositionForSection(int section) {
		// Linear scan comparing the first char of each sort letter with section as a char code.
		// Section 'B' (66) over sort letters A, B, B returns 1. Every sort letter must be
		// non-empty.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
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
		// Rows are built in code, with child 0 as the header TextView and child 1 as the CheckBox.
		// The casts below rely on that order and on convertView coming from this adapter.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			TextView letter = new TextView(context);
			letter.setBackgroundColor(0xFFDDDDDD);
			letter.setPadding(20, 4, 0, 4);
			row.addView(letter);
			row.addView(new CheckBox(context));
		}
		TextView letter = (TextView) row.getChildAt(0);
		CheckBox check = (CheckBox) row.getChildAt(1);
		final PhoneDateBean bean = list.get(position);
		// 字母变化的第一行显示字母
		letter.setText(bean.getSortLetters());
		// Rescans the list from the start on each call. Sort letters A, A, B show headers at rows
		// 0 and 2 only.
		letter.setVisibility(position == getPositionForSection(bean.getSortLetters().charAt(0)) ? View.VISIBLE : View.GONE);
		check.setText(bean.getName());
		// 复用的行先去掉旧的监听，再按列表显示是否选中
		check.setOnCheckedChangeListener(null);
		// contains and remove match through PhoneDateBean.equals. setChecked runs while no
		// listener is attached, so restoring the state never adds the bean again.
		check.setChecked(selected.contains(bean));
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// No duplicate check is made. A bean is added only when the user turns its box
					// from unchecked to checked.
					selected.add(bean);
				} else {
					selected.remove(bean);
				}
			}
		});
		return row;
	}
}
