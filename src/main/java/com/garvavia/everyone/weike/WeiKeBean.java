/*
 * Plain data holder for one micro-lesson, with draft name, remark, grade, subject, video clip URLs
 * and times, cover image, publish time and flags, plus paging values. It has no logic beyond
 * getters, setters and a toString for logging.
 */
package com.garvavia.everyone.weike;

import java.util.List;

/**
 * 微课bean
 */
public class WeiKeBean {
	private String weikeDraftName;//微课草稿名
	private String content;//微课备注
	private String grade;//微课年级
	private String subject;//微课科目
	/**
	 * The list is stored by reference, so changes the caller makes to it later show through the
	 * getter.
	 */
	private List<String> videoUrl;//微课视频片段
	private String name;//微课名
	private List<String> videoTime;//微课视频时间
	/**
	 * Paging values are kept as strings just as they are set, and nothing here parses or checks
	 * them.
	 */
	private String totalNum;//没页包含的条数
	private String totalPageNum;//总页数
	private String curPage;//当前页
	private String imgPath;//封面图
	private String videoLength;
	private String pubTime;//发布时间
	/**
	 * Set and read through setEdit and isEdit; toString leaves it out.
	 */
	private boolean isEdit;

	private boolean isPub;//是否已发布
	private boolean isDelete;//是否已删除
	
	
	
	@Override
	public String toString() {
		// Prints every field except isEdit; a null list or string prints as "null".
		return "WeiKeBean [subject=" + subject + ", name=" + name
				+ ", pubTime=" + pubTime + ", imgPath=" + imgPath
				+ ", totalNum=" + totalNum + ", totalPageNum=" + totalPageNum
				+ ", curPage=" + curPage + ", videoUrl=" + videoUrl
				+ ", videoTime=" + videoTime + ", grade=" + grade
				+ ", content=" + content + ", weikeDraftName=" + weikeDraftName
				+ ", videoLength=" + videoLength + ", isPub=" + isPub
				+ ", isDelete=" + isDelete + "]";
	}
	
	
	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	public String getWeikeDraftName() {
		return weikeDraftName;
	}
	public void setWeikeDraftName(String weikeDraftName) {
		this.weikeDraftName = weikeDraftName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public List<String> getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(List<String> videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	public String getTotalPageNum() {
		return totalPageNum;
	}
	public void setTotalPageNum(String totalPageNum) {
		this.totalPageNum = totalPageNum;
	}
	public String getCurPage() {
		return curPage;
	}
	public void setCurPage(String curPage) {
		this.curPage = curPage;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getVideoLength() {
		return videoLength;
	}
	public void setVideoLength(String videoLength) {
		this.videoLength = videoLength;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<String> getVideoTime() {
		return videoTime;
	}
	public void setVideoTime(List<String> videoTime) {
		this.videoTime = videoTime;
	}
	public String getPubTime() {
		return pubTime;
	}
	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}
	public boolean isPub() {
		return isPub;
	}
	public void setPub(boolean isPub) {
		this.isPub = isPub;
	}
	public boolean isDelete() {
		return isDelete;
	}
	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}
	

}
