/*
 * Callback contract receiving a Context, one MovingBean, a list of MovingBean and two ints, f and
 * flag.
 */
package com.garvavia.everyone.data.interfaces;

import android.content.Context;

import com.garvavia.everyone.data.bean.MovingBean;

import java.util.List;

/**
 * 回传解析后的数据
 */

public interface Injection_DynamicBean {

    public void Injection(Context context, MovingBean movingBean, List<MovingBean> dataList, int f, int flag);
}
