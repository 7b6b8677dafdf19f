/*
 * Holds a status reply: a status value and message, user ids and type, then auth, sessionid and
 * profile strings with the same names as the fields Application stores.
 */
package com.garvavia.everyone.data.bean;

public class StatusBean {
	/**
	 * statusValue and message are both readable, so a caller can branch on the int and show the
	 * text.
	 */
	private int statusValue;
	private String message;
	private int uid;
	/**
	 * usertype is an int like Application.userType, so it can be copied across without conversion.
	 */
	private int usertype;
	private int usercode;
	/**
	 * These have the same names as the pair HttpUtils sends as the JSESSIONID and jchome_auth
	 * cookie values.
	 */
	private String auth;
	private String username;
	private String sessionid;
	private String schoolname;
	private String imgpath;
	/**
	 * balance, credit and rank are Strings here, as in Application, so no numeric parsing happens
	 * in between.
	 */
	private String balance;
	private String credit;
	private String rank;
	private String classname;
	public int getStatusValue() {
		return statusValue;
	}
	public void setStatusValue(int statusValue) {
		this.statusValue = statusValue;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getUsertype() {
		return usertype;
	}
	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}
	public void setUsercode(int usercode) {
		this.usercode = usercode;
	}
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getSessionid() {
		return sessionid;
	}
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}
	public String getImgpath() {
		return imgpath;
	}
	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getCredit() {
		return credit;
	}
	public void setCredit(String credit) {
		this.credit = credit;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getClassname() {
		return classname;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}
}
