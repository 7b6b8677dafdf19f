/*
 * Holds one question entry: its text, author, counters and status, plus paging values (total
 * pages, total count, current page) on the same object. Values are stored exactly as set; no
 * accessor validates or converts them.
 */
package com.garvavia.everyone.data.bean;

/**
 * Unset int fields stay 0 and unset String fields stay null.
 */
public class AskaQuestionBean {
	private String ans;
	private int anscount;
	private String contents;
	private String createTime;
	private int hot;
	private int notnot;
	private int parentid;
	private int questionid;
	private int status;
	private String subtitle;
	private String title;
	private String username;
	/**
	 * uid is a String, while questionid and parentid are ints.
	 */
	private String uid;
	private String img;
	/**
	 * The paging values are fields of each item rather than of a separate list wrapper.
	 */
	private int totlepageNum;
	private int totleCount;
	private int currpage;
	public void setAns(String ans) {
		this.ans = ans;
	}
	public int getAnscount() {
		return anscount;
	}
	public void setAnscount(int anscount) {
		this.anscount = anscount;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setHot(int hot) {
		this.hot = hot;
	}
	public void setNotnot(int notnot) {
		this.notnot = notnot;
	}
	public void setParentid(int parentid) {
		this.parentid = parentid;
	}
	public int getQuestionid() {
		return questionid;
	}
	public void setQuestionid(int questionid) {
		this.questionid = questionid;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public int getTotlepageNum() {
		return totlepageNum;
	}
	public void setTotlepageNum(int totlepageNum) {
		this.totlepageNum = totlepageNum;
	}
	public void setTotleCount(int totleCount) {
		this.totleCount = totleCount;
	}
	public int getCurrpage() {
		return currpage;
	}
	public void setCurrpage(int currpage) {
		this.currpage = currpage;
	}
}
