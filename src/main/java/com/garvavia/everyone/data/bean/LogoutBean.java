/*
 * Carries a logout reply's status and msg, both kept as Strings.
 */
package com.garvavia.everyone.data.bean;

public class LogoutBean {
	private String status;
	private String msg;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
