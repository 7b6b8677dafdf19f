/*
 * Callback contract with three methods: two receive an UpdateOne, a list of UpdateOne and an
 * index, the third a LogoutBean and an index, all with a Context.
 */
package com.garvavia.everyone.data.interfaces;

import android.content.Context;

import com.garvavia.everyone.data.bean.LogoutBean;
import com.garvavia.everyone.data.bean.UpdateOne;

import java.util.List;

public interface Injection_Dynamic_Item {

    public void ZanInjection(Context context, UpdateOne bean, List<UpdateOne> mDatas, int i);

    public void CancelZanInjection(Context context, UpdateOne bean, List<UpdateOne> mDatas, int i);

    public void DeleteInjection(Context context, LogoutBean bean, int i);
}
