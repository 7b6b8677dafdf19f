/*
 * Holds one left message: its text and avatar, id, pid and level numbers, the sender and the
 * receiver, and two time strings, plus the paging values of its list.
 */
package com.garvavia.everyone.data.bean;

public class LeaveMsgOfMyBean {
	/**
	 * The paging values are stored on each message rather than on a separate list object.
	 */
	private int totalPageNum;
	private int currpage;
	private String avatar;
	private String contents;
	private String dateline;
	private int id;
	private int level;
	/**
	 * id, pid and level are ints, so an unset one reads as 0.
	 */
	private int pid;
	private int receivetype;
	private int sendtype;
	/**
	 * The sender and the receiver each have a uid String, a name and an int type.
	 */
	private String receivename;
	private String receiveuid;
	private String senduid;
	private String sendname;
	/**
	 * dateline and time are separate strings, and neither is computed from the other.
	 */
	private String time;
	public int getTotalPageNum() {
		return totalPageNum;
	}
	public void setTotalPageNum(int totalPageNum) {
		this.totalPageNum = totalPageNum;
	}
	public void setCurrpage(int currpage) {
		this.currpage = currpage;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public void setReceivetype(int receivetype) {
		this.receivetype = receivetype;
	}
	public void setSendtype(int sendtype) {
		this.sendtype = sendtype;
	}
	public String getReceivename() {
		return receivename;
	}
	public void setReceivename(String receivename) {
		this.receivename = receivename;
	}
	public void setReceiveuid(String receiveuid) {
		this.receiveuid = receiveuid;
	}
	public void setSenduid(String senduid) {
		this.senduid = senduid;
	}
	public String getSendname() {
		return sendname;
	}
	public void setSendname(String sendname) {
		this.sendname = sendname;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
