/*
 * Holds one learn-course entry as fifteen String fields covering ids, title, people, money values,
 * file, picture and url references, and a dateline; each field is set on its own.
 */
package com.garvavia.everyone.data.bean;

public class LearnCourse {
	private String uid;
	/**
	 * news_pic and pic are separate fields, and neither is derived from the other.
	 */
	private String news_pic;
	/**
	 * realMoney and money are kept as text, so no rounding or parsing happens here.
	 */
	private String realMoney;
	private String pic;
	/**
	 * Ids such as cid, fileid and newsid are Strings here, unlike the int newsid in SysCourseBean.
	 */
	private String cid;
	private String fileid;
	private String url;
	private String jiesheng;
	private String title;
	private String username;
	private String money;
	private String filename;
	private String teacher;
	private String newsid;
	private String dateline;
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setNews_pic(String news_pic) {
		this.news_pic = news_pic;
	}
	public void setRealMoney(String realMoney) {
		this.realMoney = realMoney;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setJiesheng(String jiesheng) {
		this.jiesheng = jiesheng;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}
	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
}
