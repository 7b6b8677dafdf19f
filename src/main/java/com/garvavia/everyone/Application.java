/*
 * Keeps the signed-in member's session and profile values, plus lists that several screens share,
 * in memory on the one Application instance. Screens reach that instance by casting
 * getApplicationContext(). A static block fills the emoticon code list once, when the class loads.
 * StatusBean has fields of the same names; here the values are only stored and returned, with no
 * checks.
 */
package com.garvavia.everyone;

import com.garvavia.everyone.data.bean.PicBean;
import com.garvavia.everyone.data.bean.PhoneDateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局数据：登录后的会员信息、会话，以及各界面共用的列表
 */
public class Application extends android.app.Application {
	/** 表情的文字代码，第k个对应图片em(k+1) */
	public static List<String> mEmoticons_Zem = new ArrayList<String>();
	static {
		// The loop runs from 1 through 105 inclusive, so the list has 105 entries: index 0 holds
		// "[em1]" and index 104 holds "[em105]".
		for (int i = 1; i <= 105; i++) {
			mEmoticons_Zem.add("[em" + i + "]");
		}
	}
	/** 通讯录里选中的学生、家长、老师 */
	public List<PhoneDateBean> phonedatebean_stuid = new ArrayList<PhoneDateBean>();
	public List<PhoneDateBean> phonedatebean_parend = new ArrayList<PhoneDateBean>();
	/**
	 * PhoneDateBean equality compares number, so contains or remove on these lists matches a
	 * contact by its number rather than by instance.
	 */
	public List<PhoneDateBean> phonedatebean_tehid = new ArrayList<PhoneDateBean>();
	/**
	 * Only a getter exists, so callers add and remove items on the returned list itself.
	 */
	private List<PicBean> pathList = new ArrayList<PicBean>();
	private int userType;
	private String auth;
	/**
	 * The homework calendar reads this together with auth and passes both along when it requests
	 * data.
	 */
	private String sessionid;
	private String username;
	private String classname;
	private String imgpath;
	private String schoolname;
	private String balance;
	private String credit;
	private String rank;
	private boolean statue;

	public List<PicBean> getPathList() {
		return pathList;
	}
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	public String getSessionid() {
		return sessionid;
	}
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getClassname() {
		return classname;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}
	public String getImgpath() {
		return imgpath;
	}
	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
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
	public void setStatue(boolean statue) {
		this.statue = statue;
	}
}
