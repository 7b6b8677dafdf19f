/*
 * Bundles the grade list and the subject list of one reply with its success string.
 */
package com.garvavia.everyone.data.bean;

import java.util.ArrayList;
import java.util.List;

public class Grades_SubjectsBean {
	/**
	 * Both lists start as empty ArrayLists, so the getters return a usable list unless a setter
	 * stores null.
	 */
	private List<GradesBean> grades = new ArrayList<GradesBean>();
	private List<SubjectsBean> subjects = new ArrayList<SubjectsBean>();
	private String success;
	public List<GradesBean> getGrades() {
		return grades;
	}
	public void setGrades(List<GradesBean> grades) {
		this.grades = grades;
	}
	public List<SubjectsBean> getSubjects() {
		return subjects;
	}
	public void setSubjects(List<SubjectsBean> subjects) {
		this.subjects = subjects;
	}
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
}
