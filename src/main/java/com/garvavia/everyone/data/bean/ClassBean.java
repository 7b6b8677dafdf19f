/*
 * Pairs an image id with an image path, both stored as given.
 */
package com.garvavia.everyone.data.bean;

public class ClassBean {
	private String id_img;
	private String imgPath;
	public void setId_img(String id_img) {
		this.id_img = id_img;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}
