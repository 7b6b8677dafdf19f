/*
 * Callback contract passing a Context, one StatusBean, an int flag and a position.
 */
package com.garvavia.everyone.data.interfaces;

import android.content.Context;

import com.garvavia.everyone.data.bean.StatusBean;

public interface Afflux_StatuBean {

    public void Afflux(Context context, StatusBean bean, int flag, int position);
}
