/*
 * Callback contract with three methods of one shape, Teacher, Student and Family, each receiving a
 * Context, a PhoneDateBean, a list of them and an int goin.
 */
package com.garvavia.everyone.data.interfaces;

import android.content.Context;

import com.garvavia.everyone.data.bean.PhoneDateBean;

import java.util.List;

public interface PhoneDate {

    public void Teacher(Context context, PhoneDateBean bean, List<PhoneDateBean> jiaZhang, int goin);

    public void Student(Context context, PhoneDateBean bean, List<PhoneDateBean> jiaZhang, int goin);

    public void Family(Context context, PhoneDateBean bean, List<PhoneDateBean> jiaZhang, int goin);
}
