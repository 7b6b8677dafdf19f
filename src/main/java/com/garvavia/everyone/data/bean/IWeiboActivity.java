/*
 * Two-call contract: init takes a TaskInfo to set things up, and refresh takes untyped arguments.
 */
package com.garvavia.everyone.data.bean;

import com.garvavia.everyone.data.util.TaskInfo;

public interface IWeiboActivity {
	/**
	 * 初始化控件和接收数据
	 */
	public void init(TaskInfo task);	

	/**
	 * 界面刷新
	 * 
	 * @param params
	 */
	public void refresh(Object... params);
}
