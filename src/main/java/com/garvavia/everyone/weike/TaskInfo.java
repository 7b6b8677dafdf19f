/*
 * Holds the state of one upload task, with getters and setters and no other logic. It keeps the
 * data XML path and number, the task's name, path and title, its total and uploaded sizes, a done
 * flag, and several integer status fields. It also holds a reference to the ProgressBar that shows
 * the task's progress, next to the plain data.
 */
package com.garvavia.everyone.weike;

import android.widget.ProgressBar;

import java.io.Serializable;

public class TaskInfo implements Serializable {
	private String dataXmlPath;
	private String dataNum;
	private ProgressBar progressBar;// 进度条
	private String task_name;
	private String task_path;
	private String task_title;
	/**
	 * Both sizes are kept as strings, so a caller must parse them before doing any arithmetic or
	 * comparing them.
	 */
	private String task_length;// 文件长度
	private String task_upsize;// 已经上传的大小
	/**
	 * Defaults to false until setTask_isok is called.
	 */
	private boolean task_isok;
	private int task_statu;// 任务状态
	/**
	 * These three counters start at 0 and change only through their setters.
	 */
	private int startClick = 0;
	private int taskStatus = 0;
	private int taskstop = 0;

	public int getTaskstop() {
		return taskstop;
	}

	public void setTaskstop(int taskstop) {
		this.taskstop = taskstop;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	public int getStartClick() {
		return startClick;
	}

	public void setStartClick(int startClick) {
		this.startClick = startClick;
	}

	public String getTask_title() {
		return task_title;
	}

	public void setTask_title(String task_title) {
		this.task_title = task_title;
	}

	public String getDataXmlPath() {
		return dataXmlPath;
	}

	public void setDataXmlPath(String dataXmlPath) {
		this.dataXmlPath = dataXmlPath;
	}

	public String getDataNum() {
		return dataNum;
	}

	public void setDataNum(String dataNum) {
		this.dataNum = dataNum;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public String getTask_name() {
		return task_name;
	}

	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}

	public String getTask_path() {
		return task_path;
	}

	public void setTask_path(String task_path) {
		this.task_path = task_path;
	}

	public String getTask_length() {
		return task_length;
	}

	public void setTask_length(String task_length) {
		this.task_length = task_length;
	}

	public String getTask_upsize() {
		return task_upsize;
	}

	public void setTask_upsize(String task_upsize) {
		this.task_upsize = task_upsize;
	}

	public boolean isTask_isok() {
		return task_isok;
	}

	public void setTask_isok(boolean task_isok) {
		this.task_isok = task_isok;
	}

	public int getTask_statu() {
		return task_statu;
	}

	public void setTask_statu(int task_statu) {
		this.task_statu = task_statu;
	}
}
