/*
 * Serializable pair of a path string and a selected flag; selects is false and path is null until
 * set.
 */
package com.garvavia.everyone.data.bean;

import java.io.Serializable;

public class PicBean implements Serializable{
private String path;
private boolean selects;
public String getPath() {
	return path;
}
public void setPath(final String path) {
	this.path = path;
}
public boolean isSelects() {
	return selects;
}
public void setSelects(final boolean selects) {
	this.selects = selects;
}

}
