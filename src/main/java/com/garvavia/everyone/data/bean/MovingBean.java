/*
 * Holds one entry with its author's name, avatar and user id, its content and time, a praise flag
 * with praise and comment counts, an attachment list, a type string and paging values.
 */
package com.garvavia.everyone.data.bean;

import java.util.List;

public class MovingBean {
	/**
	 * praise is a boolean read through isPraise; it stays false until set.
	 */
	private boolean praise;
	private String content;
	/**
	 * userid and tid are ints, while the counts and datetime are Strings.
	 */
	private int userid;
	private int tid;
	private String username;
	private String datetime;
	private String avatar;
	/**
	 * The counts are kept as Strings, so changing one means parsing it and formatting it again.
	 */
	private String parisenum;
	private String commentNum;
	/**
	 * The attachment list is null until setList is called.
	 */
	private List<AttachmentBean> list;
	/**
	 * The paging values are fields of each entry.
	 */
	private int currpage;
	private int totalPage;
	private String type;
	public boolean isPraise() {
		return praise;
	}
	public void setPraise(boolean praise) {
		this.praise = praise;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getParisenum() {
		return parisenum;
	}
	public void setParisenum(String parisenum) {
		this.parisenum = parisenum;
	}
	public String getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
	public List<AttachmentBean> getList() {
		return list;
	}
	public void setList(List<AttachmentBean> list) {
		this.list = list;
	}
	public void setCurrpage(int currpage) {
		this.currpage = currpage;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
