/*
 * Carries a single ret value, stored as a String.
 */
package com.garvavia.everyone.data.bean;

public class StartLuBo {
	private String ret;
	public void setRet(String ret) {
		this.ret = ret;
	}
}
