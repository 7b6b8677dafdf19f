/*
 * Holds one page of class-record courses together with its paging counters: current page, total
 * items, page size and total pages.
 */
package com.garvavia.everyone.data.bean;

import java.util.List;

public class ClassRecord {
	/**
	 * This stays null until setCourses runs, unlike the lists in Grades_SubjectsBean, which start
	 * empty.
	 */
	private List<ClassRecordCourse> courses;
	private int currpage;
	private int totalNum;
	private int pageSize;
	private int totalPageNum;
	public List<ClassRecordCourse> getCourses() {
		return courses;
	}
	public void setCourses(List<ClassRecordCourse> courses) {
		this.courses = courses;
	}
	public int getCurrpage() {
		return currpage;
	}
	public void setCurrpage(int currpage) {
		this.currpage = currpage;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getTotalPageNum() {
		return totalPageNum;
	}
	public void setTotalPageNum(int totalPageNum) {
		this.totalPageNum = totalPageNum;
	}
}
