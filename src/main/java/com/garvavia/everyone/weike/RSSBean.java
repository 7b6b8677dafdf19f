/*
 * Serializable holder for one draft: title, content, subject, picture path, grade, the list of
 * video paths and the path of its saved XML file. Being Serializable lets it travel in Intent
 * extras and Bundles, as VideoListAdapter sends it.
 */
package com.garvavia.everyone.weike;

import java.io.Serializable;
import java.util.ArrayList;

public class RSSBean implements Serializable {
	private String title;
	private String content;
	private String subject;
	private String imgPath;
	private String grade;
	private ArrayList<String> list;
	private String dataXmlPath;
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
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public ArrayList<String> getList() {
		return list;
	}
	public void setList(ArrayList<String> list) {
		this.list = list;
	}
	public String getDataXmlPath() {
		return dataXmlPath;
	}
	public void setDataXmlPath(String dataXmlPath) {
		this.dataXmlPath = dataXmlPath;
	}
}
