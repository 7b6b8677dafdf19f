/*
 * Carries the single integer ret code of a password-change reply.
 */
package com.garvavia.everyone.data.bean;

public class ChangePassResult {
	private int ret;
	public int getRet() {
		return ret;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}
}
