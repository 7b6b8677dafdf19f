/*
 * Callback contract receiving a Context, a list of LeaveMsgOfMyBean and two ints, index and
 * deleteIndex.
 */
package com.garvavia.everyone.data.interfaces;

import android.content.Context;

import com.garvavia.everyone.data.bean.LeaveMsgOfMyBean;

import java.util.List;

public interface LeaveMsgInterface {

    public void leavemsg(Context context, List<LeaveMsgOfMyBean> list, int index, int deleteIndex);
}
