/*
 * Mutable holder for one page of results: paging numbers plus separate lists of CourseBean,
 * ClassHour and SysCourseBean items. totalpageNum is stored as given and not derived; for totalNum
 * 25 and pageSize 10, ceiling division would give 3, but nothing here checks it.
 */
package com.garvavia.everyone.data.bean;

import java.util.List;

public class RecommendBean {
	private int currpage;
	private int totalNum;
	private int pageSize;
	private int totalpageNum;
	private List<CourseBean> courses;
	private List<ClassHour> classes;
	/**
	 * All three lists are null until set and are kept by reference.
	 */
	private List<SysCourseBean> sysCourses;
	public List<ClassHour> getClasses() {
		return classes;
	}
	public void setClasses(List<ClassHour> classes) {
		this.classes = classes;
	}
	public List<SysCourseBean> getSysCourses() {
		return sysCourses;
	}
	public void setSysCourses(List<SysCourseBean> sysCourses) {
		this.sysCourses = sysCourses;
	}
	public int getCurrpage() {
		return currpage;
	}
	public void setCurrpage(int currpage) {
		this.currpage = currpage;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getTotalpageNum() {
		return totalpageNum;
	}
	public void setTotalpageNum(int totalpageNum) {
		this.totalpageNum = totalpageNum;
	}
	public List<CourseBean> getCourses() {
		return courses;
	}
	public void setCourses(List<CourseBean> courses) {
		this.courses = courses;
	}
	/**
	 * sysCourses is not printed, so beans differing only there print the same text.
	 */
	@Override
	public String toString() {
		return "RecommendBean [currpage=" + currpage + ", totalNum="
				+ totalNum + ", pageSize=" + pageSize + ", totalpageNum="
				+ totalpageNum + ", courses=" + courses + ", classes="
				+ classes + "]";
	}
	
	
}
