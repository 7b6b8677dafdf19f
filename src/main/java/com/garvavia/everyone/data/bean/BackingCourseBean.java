/*
 * Mutable holder for one course entry with its paging state and the list of ClassHour items under
 * it. Paging fields and course fields sit side by side, and no method here links them, so callers
 * set each one.
 */
package com.garvavia.everyone.data.bean;

import java.util.List;

public class BackingCourseBean {
	private int totalPage;
	/**
	 * Starts at 1 while totalPage starts at 0, so a fresh bean reads as page 1 of 0 until
	 * totalPage is set.
	 */
	private int curentPage =1;
	public int getCurentPage() {
		return curentPage;
	}
	public void setCurentPage(int curentPage) {
		this.curentPage = curentPage;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	private String newspic;
	private int newsid;
	private String gradename;
	private String term;
	private String termname;
	private String newsCreateDate;
	private String coursename;
	/**
	 * The setter stores the caller's list itself, so later changes to that list show through the
	 * getter; it is null until set.
	 */
	private List<ClassHour> classHourList;
	
	public String getCoursename() {
		return coursename;
	}
	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}
	public String getNewspic() {
		return newspic;
	}
	public void setNewspic(String newspic) {
		this.newspic = newspic;
	}
	public int getNewsid() {
		return newsid;
	}
	public void setNewsid(int newsid) {
		this.newsid = newsid;
	}
	public String getGradename() {
		return gradename;
	}
	public void setGradename(String gradename) {
		this.gradename = gradename;
	}
	public String getTerm() {
		return term;
	}
	public void setTerm(String term) {
		this.term = term;
	}
	public String getTermname() {
		return termname;
	}
	public void setTermname(String termname) {
		this.termname = termname;
	}
	public String getNewsCreateDate() {
		return newsCreateDate;
	}
	public void setNewsCreateDate(String newsCreateDate) {
		this.newsCreateDate = newsCreateDate;
	}
	public List<ClassHour> getClassHourList() {
		return classHourList;
	}
	public void setClassHourList(List<ClassHour> classHourList) {
		this.classHourList = classHourList;
	}
	/**
	 * Paging fields are left out of this text, so two beans that differ only in page numbers print
	 * the same.
	 */
	@Override
	public String toString() {
		return "BackingCourseBean [newspic=" + newspic + ", newsid=" + newsid
				+ ", gradename=" + gradename + ", term=" + term + ", termname="
				+ termname + ", newsCreateDate=" + newsCreateDate
				+ ", coursename=" + coursename + ", classHourList="
				+ classHourList + "]";
	}
	
	
}
