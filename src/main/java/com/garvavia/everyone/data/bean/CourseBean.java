/*
 * Mutable holder for one course listing, with picture, price, file name, teacher and student ids,
 * a date string, a url and a nested list of further CourseBean items. Because keshi_list holds
 * beans of the same type, one bean can carry child entries, and those can carry their own,
 * building a tree of entries.
 */
package com.garvavia.everyone.data.bean;

import java.util.List;

public class CourseBean {
	/**
	 * Prints only the listing fields under a fixed label; id, url and keshi_list are left out, so
	 * printing never walks into child beans.
	 */
	@Override
	public String toString() {
		return "RecomendBean [news_pic=" + newspic + ", price="
				+ price + ", filename=" + filename + ", teacherid="
				+ teacherid + ", dateline=" + dateline + ", fileid=" + fileid
				+ ", newsid=" + newsid + ", teachername=" + teachername
				+ ", studentid=" + studentid + "]";
	}
	private String newspic;
	private String price;
	private String filename;
	private int teacherid;
	private String dateline;
	private int fileid;
	
	private int newsid;
	private String teachername;
	private int studentid;
	/**
	 * id is separate from newsid and fileid, and no method here relates the three.
	 */
	private int id;
	/**
	 * Stored by reference and null until set; the setter keeps the caller's list, so changes to it
	 * show through the getter.
	 */
	private List<CourseBean> keshi_list;
	private String url;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public List<CourseBean> getKeshi_list() {
		return keshi_list;
	}
	public void setKeshi_list(List<CourseBean> keshi_list) {
		this.keshi_list = keshi_list;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNewspic() {
		return newspic;
	}
	public void setNewspic(String newspic) {
		this.newspic = newspic;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public int getTeacherid() {
		return teacherid;
	}
	public void setTeacherid(int teacherid) {
		this.teacherid = teacherid;
	}
	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public int getFileid() {
		return fileid;
	}
	public void setFileid(int fileid) {
		this.fileid = fileid;
	}
	public int getNewsid() {
		return newsid;
	}
	public void setNewsid(int newsid) {
		this.newsid = newsid;
	}
	public String getTeachername() {
		return teachername;
	}
	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}
	public int getStudentid() {
		return studentid;
	}
	public void setStudentid(int studentid) {
		this.studentid = studentid;
	}
	
	
}
