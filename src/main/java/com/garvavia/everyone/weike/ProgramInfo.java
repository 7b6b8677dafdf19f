/*
 * Holds a program's name and id, set through two setters and read by no getter here.
 */
package com.garvavia.everyone.weike;

public class ProgramInfo {
	private String pName;
	private String pId;
	public void setpName(String pName) {
		this.pName = pName;
	}
	public void setpId(String pId) {
		this.pId = pId;
	}
}
