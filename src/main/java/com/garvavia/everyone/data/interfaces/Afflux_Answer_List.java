/*
 * Callback contract that hands an implementer a Context, a list of AskaQuestionBean items and an
 * int flag.
 */
package com.garvavia.everyone.data.interfaces;

import android.content.Context;

import com.garvavia.everyone.data.bean.AskaQuestionBean;

import java.util.List;

/**
 * 得到问答集合
 */

public interface Afflux_Answer_List {

    public void AffluxList(Context context,  List<AskaQuestionBean> dataList , int flag);
}
