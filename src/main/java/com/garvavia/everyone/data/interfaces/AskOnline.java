/*
 * Callback contract with three methods of one shape, each receiving a Context, one
 * AskaQuestionBean, a list of them and two ints rc and st, plus a fourth that receives a single
 * UpdateOne.
 */
package com.garvavia.everyone.data.interfaces;

import android.content.Context;

import com.garvavia.everyone.data.bean.AskaQuestionBean;
import com.garvavia.everyone.data.bean.UpdateOne;

import java.util.List;

/**
 * 问答
 */

public interface AskOnline {

    public void Ask_Online_All(Context context, AskaQuestionBean bean, List<AskaQuestionBean> list,
                               int rc,int st);

    public void Ask_Online_MyTi(Context context, AskaQuestionBean bean, List<AskaQuestionBean> list,
                                int rc,int st);

    public void Ask_Online_MyHuiGuo(Context context, AskaQuestionBean bean, List<AskaQuestionBean> list,
                                   int rc,int st);

    public void Ask_Online_ToSe(Context context, UpdateOne bean);

}
