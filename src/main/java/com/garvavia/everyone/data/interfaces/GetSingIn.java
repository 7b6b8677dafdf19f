/*
 * Callback contract that receives a Context and one UpdateOne bean.
 */
package com.garvavia.everyone.data.interfaces;

import android.content.Context;

import com.garvavia.everyone.data.bean.UpdateOne;

/**
 * 回调解析后的签到数据
 */

public interface GetSingIn {

    public void getSignjieguo(Context context, UpdateOne bean);
}
