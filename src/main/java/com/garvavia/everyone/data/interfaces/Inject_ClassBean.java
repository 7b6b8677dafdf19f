/*
 * Callback contract that receives a Context, one ClassBean, a list of ClassBean and two ints, what
 * and index.
 */
package com.garvavia.everyone.data.interfaces;

import android.content.Context;

import com.garvavia.everyone.data.bean.ClassBean;

import java.util.List;

/**
 * 回调解析后的 课程数据
 */

public interface Inject_ClassBean {

    public void Infuse(Context context, ClassBean classBean, List<ClassBean> list, int what, int index);
}
