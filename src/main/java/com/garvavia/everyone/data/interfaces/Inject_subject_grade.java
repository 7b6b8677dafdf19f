/*
 * Callback contract receiving a Context, one Grades_SubjectsBean and two ints; same parameter
 * types as Afflux_Grades_Sbject.
 */
package com.garvavia.everyone.data.interfaces;

import android.content.Context;

import com.garvavia.everyone.data.bean.Grades_SubjectsBean;

/**
 * 传递的是 年级科目的Bean数据
 */

public interface Inject_subject_grade {

    public void inject_subject_grade(Context context, Grades_SubjectsBean bean, int grade, int subject);
}
