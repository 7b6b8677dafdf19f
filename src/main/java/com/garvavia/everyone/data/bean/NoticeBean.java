/*
 * Holds one notice or homework item; StudentCalendarActivity passes its title, content,
 * teacher_name and datetime to the detail screen.
 */
package com.garvavia.everyone.data.bean;

public class NoticeBean {
	private String title;
	private String content;
	private String teacher_name;
	private String datetime;
	/**
	 * The field ends in an underscore because abstract is a Java keyword and cannot name a field.
	 */
	private String abstract_;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTeacher_name() {
		return teacher_name;
	}
	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public String getAbstract_() {
		return abstract_;
	}
	public void setAbstract_(String abstract_) {
		this.abstract_ = abstract_;
	}
}
