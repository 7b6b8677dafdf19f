/*
 * Holds one item with action, mode, type, title, author, content and datetime strings, a list of
 * strings, and two XML path strings.
 */
package com.garvavia.everyone.data.bean;

import java.util.ArrayList;

public class RSSBean {
	/**
	 * Every scalar field is a String, so nothing here converts datetime or mode.
	 */
	private String action;
	private String mode;
	private String title;
	private String type;
	private String author;
	private String content;
	private String datetime;
	/**
	 * Null until setList is called; the getter returns the stored ArrayList itself.
	 */
	private ArrayList<String> list;
	private String dataXmlPath;
	/**
	 * dataXmlPath_copy is a separate field, so setting dataXmlPath leaves it unchanged.
	 */
	private String dataXmlPath_copy;
	public void setAction(String action) {
		this.action = action;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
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
	public String getDataXmlPath_copy() {
		return dataXmlPath_copy;
	}
	public void setDataXmlPath_copy(String dataXmlPath_copy) {
		this.dataXmlPath_copy = dataXmlPath_copy;
	}
}
