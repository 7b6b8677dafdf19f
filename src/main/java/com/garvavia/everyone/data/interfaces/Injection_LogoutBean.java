/*
 * Callback contract receiving a Context, a LogoutBean, a list of them and an index;
 * ChangingPassWord declares the same Logout method.
 */
package com.garvavia.everyone.data.interfaces;

import android.content.Context;

import com.garvavia.everyone.data.bean.LogoutBean;

import java.util.List;

/**
 * 回调解析结果
 */

public interface Injection_LogoutBean {

    public void Logout(Context context, LogoutBean bean, List<LogoutBean> list, int index);
}
