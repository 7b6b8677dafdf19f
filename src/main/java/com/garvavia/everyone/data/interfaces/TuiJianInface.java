/*
 * Callback contract of six methods that each take a Context, a MovingBean and two ints, curr and
 * show, and differ only in list type: RecommendBean for three of them, then BackingCourseBean,
 * LearnCollecti and ClassRecord for one each.
 */
package com.garvavia.everyone.data.interfaces;

import android.content.Context;

import com.garvavia.everyone.data.bean.BackingCourseBean;
import com.garvavia.everyone.data.bean.ClassRecord;
import com.garvavia.everyone.data.bean.LearnCollecti;
import com.garvavia.everyone.data.bean.MovingBean;
import com.garvavia.everyone.data.bean.RecommendBean;

import java.util.List;

/**
 * 推荐
 */

public interface TuiJianInface {

    public void MyKeCheng(Context context, MovingBean bean, List<RecommendBean> list, int curr, int show);

    public void TuiJiantionLaoShi(Context context, MovingBean bean, List<RecommendBean> list, int curr, int show);

    public void TuiJiantionXiTong(Context context, MovingBean bean, List<RecommendBean> list, int curr, int show);

    public void TuiJiantionKeCheng(Context context, MovingBean bean, List<BackingCourseBean> list, int curr, int show);

    public void LearnCollect(Context context, MovingBean bean, List<LearnCollecti> list, int curr, int show);

    public void LearnRecord(Context context, MovingBean bean, List<ClassRecord> list, int curr, int show);
}
