/*
 * Holds one task's data together with the widgets that show it. It is a plain bean with a getter
 * and a setter per field and no logic of its own. Code that builds a task row can store that row's
 * ProgressBar, TextView, layouts and buttons here. Later code that reaches the task through this
 * object can then update the same widgets. No method checks or converts a value; each setter
 * stores what it is given, null included.
 */
package com.garvavia.everyone.data.util;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * @description 任务项的bean类
 */
public class TaskInfo {

	/**
	 * Task text values are kept as Strings, task_length and task_upsize included, so any
	 * arithmetic on them needs parsing by the caller; the int length field is separate and nothing
	 * here keeps the two in step.
	 */
	private int task_statu;
	private String task_path;
	private String task_length;
	private String task_upsize;
	private String task_name;
	
	private String task_title;


	private String dataNum;
	private String dataXmlPath;
	
	/**
	 * startClick, taskStatus and taskstop are three separate ints, each starting at 0; setting one
	 * changes neither the others nor task_statu.
	 */
	private int startClick=0;
	
	private int taskStatus = 0;
	
	private int taskstop = 0;
	
	
	/**
	 * The widget references are only stored: nothing here inflates, clears or detaches them, so
	 * these views stay reachable for as long as this object is referenced.
	 */
	private ProgressBar progressBar;
	
	private LinearLayout myLayout;
	
	private LinearLayout imgLayout;
	
	private TextView textView;
	
	private Button button_start;
	
	private Button button_stop;
	private Button button_pre;
	
	private LinearLayout layout;
	
	/**
	 * Java lets this accessor read dataXmlPath_copy although the field is declared further down;
	 * it is independent of dataXmlPath, and setting one leaves the other unchanged.
	 */
	public String getDataXmlPath_copy() {
		return dataXmlPath_copy;
	}

	public void setDataXmlPath_copy(String dataXmlPath_copy) {
		this.dataXmlPath_copy = dataXmlPath_copy;
	}

	private String dataXmlPath_copy;

	private int length;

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

	public Button getButton_pre() {
		return button_pre;
	}

	public void setButton_pre(Button button_pre) {
		this.button_pre = button_pre;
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
	
	public LinearLayout getLayout() {
		return layout;
	}

	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}

	public LinearLayout getMyLayout() {
		return myLayout;
	}

	public void setMyLayout(LinearLayout myLayout) {
		this.myLayout = myLayout;
	}
	
	public LinearLayout getImgLayout() {
		return imgLayout;
	}

	public void setImgLayout(LinearLayout imgLayout) {
		this.imgLayout = imgLayout;
	}

	public TextView getTextView() {
		return textView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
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

	/**
	 * Defaults to false until setTask_isok is called; isTask_isok reads it.
	 */
	private boolean task_isok;

	public Button getButton_start() {
		return button_start;
	}

	public void setButton_start(Button button_start) {
		this.button_start = button_start;
	}
	
	 public Button getButton_stop() {
		return button_stop;
	}

	public void setButton_stop(Button button_stop) {
		this.button_stop = button_stop;
	}
}
