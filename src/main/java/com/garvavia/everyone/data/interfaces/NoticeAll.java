/*
 * Callback contract receiving a Context, a list of NoticeBean, a pager number and an int go.
 */
package com.garvavia.everyone.data.interfaces;

import android.content.Context;

import com.garvavia.everyone.data.bean.NoticeBean;

import java.util.List;

public interface NoticeAll {

    public void nitices(Context mContext, List<NoticeBean> list, int pager, int go);
}
