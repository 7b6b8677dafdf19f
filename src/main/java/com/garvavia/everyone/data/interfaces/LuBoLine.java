/*
 * Callback contract: one method receives a list of LuBoBean, the other two a single StartLuBo;
 * each also takes a Context, an index and a position.
 */
package com.garvavia.everyone.data.interfaces;

import android.content.Context;

import com.garvavia.everyone.data.bean.LuBoBean;
import com.garvavia.everyone.data.bean.StartLuBo;

import java.util.List;

public interface LuBoLine {

    public void lubos(Context mContext, List<LuBoBean> list, int index, int position);

    public void tostartlubos(Context context, StartLuBo bean, int index, int position);

    public void endstartlubos(Context context, StartLuBo bean, int index, int position);
}
