/*
 * Describes one grade and class (names, ids and school id) with a checked flag for selection.
 */
package com.garvavia.everyone.data.bean;

public class GradesBean {
	private String gradename;
	private int gradeid;
	private String schoolId;
	/**
	 * gradeid and classid are ints, while schoolId is a String.
	 */
	private int classid;
	private String classname;
	/**
	 * False by default, so a new grade starts unselected; it is read through getChecked.
	 */
	private boolean checked;
	public String getGradename() {
		return gradename;
	}
	public void setGradename(String gradename) {
		this.gradename = gradename;
	}
	public int getGradeid() {
		return gradeid;
	}
	public void setGradeid(int gradeid) {
		this.gradeid = gradeid;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public int getClassid() {
		return classid;
	}
	public void setClassid(int classid) {
		this.classid = classid;
	}
	public String getClassname() {
		return classname;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}
	public boolean getChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
