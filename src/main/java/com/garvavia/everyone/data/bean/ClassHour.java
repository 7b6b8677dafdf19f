/*
 * Mutable holder for one class-hour item, gathering ids, file and path strings, media details,
 * timing strings and int flags, with a getter and setter for each. The class does no parsing or
 * checking: times, price and the Flv mark stay strings, flags stay ints, and only toString reads
 * several fields at once. Fields are declared in scattered blocks between accessors, which Java
 * allows, since member order does not affect field setup.
 */
package com.garvavia.everyone.data.bean;

public class ClassHour {
	/**
	 * Int ids default to 0 when never set, so a 0 here cannot be told apart from an id that was
	 * not filled in.
	 */
	private int mountid;
	private String filename;
	private int cpid;
	private String term;
	public int getCpid() {
		return cpid;
	}
	public void setCpid(int cpid) {
		this.cpid = cpid;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public int getMountid() {
		return mountid;
	}
	public void setMountid(int mountid) {
		this.mountid = mountid;
	}
	private int newsid;
	private int previewMountId;
	private int filestate;
	public String getTerm() {
		return term;
	}
	public void setTerm(String term) {
		this.term = term;
	}
	public int getPreviewMountId() {
		return previewMountId;
	}
	public void setPreviewMountId(final int previewMountId) {
		this.previewMountId = previewMountId;
	}
	/**
	 * Kept as an int rather than a boolean, like isChecked, ifConvert and ifDrm, so any int passes
	 * through unchanged; the class puts no range on it.
	 */
	private int ifSegment;

	public int getIfSegment() {
		return ifSegment;
	}
	public void setIfSegment(final int ifSegment) {
		this.ifSegment = ifSegment;
	}

	public int getNewsid() {
		return newsid;
	}
	public void setNewsid(final int newsid) {
		this.newsid = newsid;
	}
	private int realid;
	private int isChecked;
	private int fileId;
	/**
	 * originPath, localPath and remotePath are three separate strings; no method here copies one
	 * into another or checks that a file exists.
	 */
	private String originPath;
	private String localPath;
	private String grade;
	private String course;
	private int vodWidthHeight;
	private int uploadState;
	
	public int getRealid() {
		return realid;
	}
	public void setRealid(int realid) {
		this.realid = realid;
	}
	
	public int getIsChecked() {
		return isChecked;
	}
	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}
	public int getFileId() {
		return fileId;
	}
	public void setFileId(int fileId) {
		this.fileId = fileId;
	}
	public String getOriginPath() {
		return originPath;
	}
	public void setOriginPath(String originPath) {
		this.originPath = originPath;
	}
	public String getLocalPath() {
		return localPath;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getCourse() {
		return course;
	}
	public void setCourse(String course) {
		this.course = course;
	}
	public int getVodWidthHeight() {
		return vodWidthHeight;
	}
	public void setVodWidthHeight(int vodWidthHeight) {
		this.vodWidthHeight = vodWidthHeight;
	}
	public int getUploadState() {
		return uploadState;
	}
	public void setUploadState(int uploadState) {
		this.uploadState = uploadState;
	}
	private String remotePath;
	private String recordTime;
	
	/**
	 * A boxed Long, unlike the other numbers, so it can be null; getFileSize then returns null,
	 * and assigning that to a long throws NullPointerException.
	 */
	private Long fileSize;
	private String filepath;
	private int parentFileId;
	private String vodFormat;
	private String image;
	/**
	 * isFlv is a String, not a flag, so whatever text the source supplies is kept as is.
	 */
	private String isFlv;
	private int p2pId;
	private String fileDesc;
	private int fileType;
	private int bandWidth;
	private int duration;
	/**
	 * price and the time fields are kept as raw strings; with no parsing here, bad formats pass
	 * through and only fail where a caller parses them.
	 */
	private String price;
	private String endTime;
	private String fileAlias;
	/**
	 * The six guid fields are independent ints with no link between them in this class.
	 */
	private int guid8;
	private int guid5;
	private int guid4;
	private int guid3;
	private int guid2;
	private int guid1;
	private int ifConvert;
	private String startTime;
	private int ifDrm;
	private int language;
	private int catalogId;

	public String getRemotePath() {
		return remotePath;
	}
	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
	}
	public String getRecordTime() {
		return recordTime;
	}
	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}
	public Long getFileSize() {
		return fileSize;
	}
	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}
	public String getFilepath() {
		return filepath;
	}
	public int getFilestate() {
		return filestate;
	}
	public void setFilestate(final int filestate) {
		this.filestate = filestate;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	public int getParentFileId() {
		return parentFileId;
	}
	public void setParentFileId(int parentFileId) {
		this.parentFileId = parentFileId;
	}
	public String getVodFormat() {
		return vodFormat;
	}
	public void setVodFormat(String vodFormat) {
		this.vodFormat = vodFormat;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getIsFlv() {
		return isFlv;
	}
	public void setIsFlv(String isFlv) {
		this.isFlv = isFlv;
	}
	public int getP2pId() {
		return p2pId;
	}
	public void setP2pId(int p2pId) {
		this.p2pId = p2pId;
	}
	public String getFileDesc() {
		return fileDesc;
	}
	public void setFileDesc(String fileDesc) {
		this.fileDesc = fileDesc;
	}
	public int getFileType() {
		return fileType;
	}
	public void setFileType(int fileType) {
		this.fileType = fileType;
	}
	public int getBandWidth() {
		return bandWidth;
	}
	public void setBandWidth(int bandWidth) {
		this.bandWidth = bandWidth;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getFileAlias() {
		return fileAlias;
	}
	public void setFileAlias(String fileAlias) {
		this.fileAlias = fileAlias;
	}
	public int getGuid8() {
		return guid8;
	}
	public void setGuid8(int guid8) {
		this.guid8 = guid8;
	}
	public int getGuid5() {
		return guid5;
	}
	public void setGuid5(int guid5) {
		this.guid5 = guid5;
	}
	public int getGuid4() {
		return guid4;
	}
	public void setGuid4(int guid4) {
		this.guid4 = guid4;
	}
	public int getGuid3() {
		return guid3;
	}
	public void setGuid3(int guid3) {
		this.guid3 = guid3;
	}
	public int getGuid2() {
		return guid2;
	}
	public void setGuid2(int guid2) {
		this.guid2 = guid2;
	}
	public int getGuid1() {
		return guid1;
	}
	public void setGuid1(int guid1) {
		this.guid1 = guid1;
	}
	public int getIfConvert() {
		return ifConvert;
	}
	public void setIfConvert(int ifConvert) {
		this.ifConvert = ifConvert;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public int getIfDrm() {
		return ifDrm;
	}
	public void setIfDrm(int ifDrm) {
		this.ifDrm = ifDrm;
	}
	public int getLanguage() {
		return language;
	}
	public void setLanguage(int language) {
		this.language = language;
	}
	public int getCatalogId() {
		return catalogId;
	}
	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}
	/**
	 * Prints most fields in a fixed order but leaves out term, newsid, localPath, grade, course
	 * and vodWidthHeight, so two items differing only in those print the same text. A null
	 * fileSize prints as null rather than throwing, since string concatenation turns null into the
	 * word null.
	 */
	@Override
	public String toString() {
		return "ClassHour [realid=" + realid + ", mountid=" + mountid + ", filestate=" + filestate
				+ ", filename=" + filename + ", cpid=" + cpid
				+ ", previewMountId=" + previewMountId + ", ifSegment="
				+ ifSegment + ", isChecked=" + isChecked + ", fileId=" + fileId
				+ ", originPath=" + originPath + ", uploadState="
				+ uploadState + ", remotePath=" + remotePath + ", recordTime="
				+ recordTime + ", fileSize=" + fileSize + ", filepath="
				+ filepath + ", parentFileId=" + parentFileId + ", vodFormat="
				+ vodFormat + ", image=" + image + ", isFlv=" + isFlv
				+ ", p2pId=" + p2pId + ", fileDesc=" + fileDesc + ", fileType="
				+ fileType + ", bandWidth=" + bandWidth + ", duration="
				+ duration + ", price=" + price + ", endTime=" + endTime
				+ ", fileAlias=" + fileAlias + ", guid8=" + guid8 + ", guid5="
				+ guid5 + ", guid4=" + guid4 + ", guid3=" + guid3 + ", guid2="
				+ guid2 + ", guid1=" + guid1 + ", ifConvert=" + ifConvert
				+ ", startTime=" + startTime + ", ifDrm=" + ifDrm
				+ ", language=" + language + ", catalogId=" + catalogId + "]";
	}
	
}
