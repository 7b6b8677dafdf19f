/*
 * Callback contract that receives a Context and one FeedBackBean.
 */
package com.garvavia.everyone.data.interfaces;

import android.content.Context;

import com.garvavia.everyone.data.bean.FeedBackBean;

/**
 * 意见反馈
 */

public interface FeedBack {

    public void feedback(Context context, FeedBackBean bean);
}
