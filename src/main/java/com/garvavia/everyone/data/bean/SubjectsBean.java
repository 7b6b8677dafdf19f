/*
 * Describes one subject: an int id and a name, plus teacher, course time, school and grade
 * references stored as Strings.
 */
package com.garvavia.everyone.data.bean;

public class SubjectsBean {
	private int id;
	private String name;
	private String teacher_id;
	private String course_time;
	private String school_id;
	/**
	 * grade_id is a String here while GradesBean.gradeid is an int, so comparing them needs a
	 * conversion.
	 */
	private String grade_id;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}
	public void setCourse_time(String course_time) {
		this.course_time = course_time;
	}
	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}
	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}
}
