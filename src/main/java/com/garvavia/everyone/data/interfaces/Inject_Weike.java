/*
 * Callback contract receiving a Context, one WeiKeBean, a list of them, a next-page number and an
 * int what.
 */
package com.garvavia.everyone.data.interfaces;

import android.content.Context;

import com.garvavia.everyone.weike.WeiKeBean;

import java.util.List;

/**
 * 回调解析出来的 微课数据
 */

public interface Inject_Weike {

    public void Inject(Context context, WeiKeBean bean, List<WeiKeBean> liset, int nextPager, int what);
}
