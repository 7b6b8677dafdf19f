/*
 * Callback contract passing a Context, one Grades_SubjectsBean and two int indexes, for grade and
 * subject.
 */
package com.garvavia.everyone.data.interfaces;

import android.content.Context;

import com.garvavia.everyone.data.bean.Grades_SubjectsBean;

public interface Afflux_Grades_Sbject {

    public void Afflux(Context context, Grades_SubjectsBean bean, int index_grade, int index_subject);
}
