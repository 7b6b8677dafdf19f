/*
 * Holds one course listing: picture, title, price, speaker, two ids, a total and a total duration.
 */
package com.garvavia.everyone.data.bean;

public class SysCourseBean {
	private int total;
	private String pic;
	private String title;
	/**
	 * price is text, while total, videoid, newsid and totalduration are ints that default to 0.
	 */
	private String price;
	private String speaker;
	private int videoid;
	private int newsid;
	private int totalduration;
	public void setTotal(int total) {
		this.total = total;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}
	public void setVideoid(int videoid) {
		this.videoid = videoid;
	}
	public void setNewsid(int newsid) {
		this.newsid = newsid;
	}
	public void setTotalduration(int totalduration) {
		this.totalduration = totalduration;
	}
}
