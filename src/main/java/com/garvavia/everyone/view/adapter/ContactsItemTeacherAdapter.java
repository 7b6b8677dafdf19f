/*
 * Builds the student contacts list adapter for teacher contacts, differing only in the third
 * constructor argument it passes.
 */
package com.garvavia.everyone.view.adapter;

import android.content.Context;

import com.garvavia.everyone.Application;
import com.garvavia.everyone.data.bean.PhoneDateBean;

import java.util.List;

/**
 * 通讯录（老师），选中的人放进Application.phonedatebean_tehid
 */
public class ContactsItemTeacherAdapter extends ContactsItemStudentAdapter {

	public ContactsItemTeacherAdapter(Context context, List<PhoneDateBean> list) {
		// The application context must be the app's Application class, or this cast throws
		// ClassCastException.
		super(context, list, ((Application) context.getApplicationContext()).phonedatebean_tehid);
	}
}
