/*
 * Callback contract receiving a Context and one UpdateOne bean.
 */
package com.garvavia.everyone.data.interfaces;

import android.content.Context;

import com.garvavia.everyone.data.bean.UpdateOne;

public interface Updateones {

    public void uodatejieguo(Context context, UpdateOne bean);
}
