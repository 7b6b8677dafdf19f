/*
 * Mutable holder for one attachment record: a title, a format string, two int ids and two path
 * strings, read and written only through getters and setters. Nothing is validated, so unset
 * strings read as null and unset ids as 0.
 */
package com.garvavia.everyone.data.bean;

public class AttachmentBean {
	private String title;
	private int picid;
	private String format;
	private int tid;
	private String smallpath;
	private String largepath;
	public String getTitle() {
		return title;
	}
	public void setTitle(final String title) {
		this.title = title;
	}
	public int getPicid() {
		return picid;
	}
	public void setPicid(final int picid) {
		this.picid = picid;
	}
	public String getFormat() {
		return format;
	}
	public void setFormat(final String format) {
		this.format = format;
	}
	public int getTid() {
		return tid;
	}
	public void setTid(final int tid) {
		this.tid = tid;
	}
	public String getSmallpath() {
		return smallpath;
	}
	public void setSmallpath(final String smallpath) {
		this.smallpath = smallpath;
	}
	public String getLargepath() {
		return largepath;
	}
	public void setLargepath(final String largepath) {
		this.largepath = largepath;
	}
	
}
