/*
 * A plain ExpandableListView subclass that only adds the constructor used when the view is
 * inflated from layout XML.
 */
package com.garvavia.everyone.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 侧滑菜单的分组列表
 */
public class IphoneTreeView extends ExpandableListView {

	public IphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
