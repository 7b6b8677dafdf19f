/*
 * Stores one page of learn-course results with the total count, total pages, current page and page
 * size.
 */
package com.garvavia.everyone.data.bean;

import java.util.List;

public class LearnCollecti {
	private int totalcount;
	private int totalPageNum;
	private int curPage;
	private int pageSize;
	/**
	 * Null until setCourses is called; this class gives it no default list.
	 */
	private List<LearnCourse> courses;
	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}
	public void setTotalPageNum(int totalPageNum) {
		this.totalPageNum = totalPageNum;
	}
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public void setCourses(List<LearnCourse> courses) {
		this.courses = courses;
	}
}
