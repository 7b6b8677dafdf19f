/*
 * Callback contract with two methods: one receives a LogoutBean, a list of them and an index, the
 * other a single ChangePassResult, each with a Context.
 */
package com.garvavia.everyone.data.interfaces;

import android.content.Context;

import com.garvavia.everyone.data.bean.ChangePassResult;
import com.garvavia.everyone.data.bean.LogoutBean;

import java.util.List;

public interface ChangingPassWord {

    public void Logout(Context context, LogoutBean bean, List<LogoutBean> list, int index);

    public void changingpassword(Context context, ChangePassResult result);
}
