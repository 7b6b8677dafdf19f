/*
 * Same contact list as the student adapter, except that checked contacts go into the Application's
 * phonedatebean_parend list instead.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.data.bean.PhoneDateBean;

import java.util.List;

/**
 * 通讯录（家长），选中的人放进Application.phonedatebean_parend
 */
public class ContactsItemParentsAdapter extends ContactsItemStudentAdapter {

	public ContactsItemParentsAdapter(Context context, List<PhoneDateBean> list) {
		super(context, list, ((Application) context.getApplicationContext()).phonedatebean_parend);
	}
}
