/*
 * Describes a version with its name, a download path and a description, all stored as Strings and
 * returned unchanged.
 */
package com.garvavia.everyone.data.bean;

public class VersionInfo {
	private String versionName;
	private String downPath;
	private String description;
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getDownPath() {
		return downPath;
	}
	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
