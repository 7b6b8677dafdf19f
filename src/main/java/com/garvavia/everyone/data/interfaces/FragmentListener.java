package com.garvavia.everyone.data.interfaces;

import android.os.Bundle;

/**
 * fragment 点击时的回调
 */

public interface FragmentListener {

    /**
     * 得到数据信息
     */
    public void onFragmentClickListener(Bundle bd);
}
