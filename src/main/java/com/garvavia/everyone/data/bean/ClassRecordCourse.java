/*
 * Mutable holder for one course learning record: title, speaker, learn times, two progress values
 * as ints with matching width strings, and a total count. Nothing computes the width strings from
 * the int progress values; each is set on its own, so the two can disagree.
 */
package com.garvavia.everyone.data.bean;

public class ClassRecordCourse {
	private String title;
	private String lastLearnTime;
	/**
	 * Widths are stored as strings, so any unit or format the caller supplies is kept without
	 * checks.
	 */
	private String classproesswidth;
	private String myproesswidth;
	private String speaker;
	/**
	 * totalCount is not part of the toString output.
	 */
	private int totalCount;
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	private String learnTime;
	private int classProess;
	private int newsid;
	public String getLastLearnTime() {
		return lastLearnTime;
	}
	public void setLastLearnTime(String lastLearnTime) {
		this.lastLearnTime = lastLearnTime;
	}
	public String getClassproesswidth() {
		return classproesswidth;
	}
	public void setClassproesswidth(String classproesswidth) {
		this.classproesswidth = classproesswidth;
	}
	public String getMyproesswidth() {
		return myproesswidth;
	}
	public void setMyproesswidth(String myproesswidth) {
		this.myproesswidth = myproesswidth;
	}
	public String getSpeaker() {
		return speaker;
	}
	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}
	public String getLearnTime() {
		return learnTime;
	}
	public void setLearnTime(String learnTime) {
		this.learnTime = learnTime;
	}
	public int getClassProess() {
		return classProess;
	}
	public void setClassProess(int classProess) {
		this.classProess = classProess;
	}
	public int getNewsid() {
		return newsid;
	}
	public void setNewsid(int newsid) {
		this.newsid = newsid;
	}
	public int getMyProess() {
		return myProess;
	}
	public void setMyProess(int myProess) {
		this.myProess = myProess;
	}
	/**
	 * Declared after its accessors, which Java allows; it still defaults to 0 until setMyProess is
	 * called.
	 */
	private int myProess;
	@Override
	public String toString() {
		return "ClassRecordCourse [title=" + title + ", lastLearnTime="
				+ lastLearnTime + ", classproesswidth=" + classproesswidth
				+ ", myproesswidth=" + myproesswidth + ", speaker=" + speaker
				+ ", learnTime=" + learnTime + ", classProess=" + classProess
				+ ", newsid=" + newsid + ", myProess=" + myProess + "]";
	}
}
