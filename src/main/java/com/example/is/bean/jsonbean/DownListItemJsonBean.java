/*
 * Gson target for one array entry that maps server keys onto differently named fields: "iconName"
 * to title, "newContent" to content, "newDateStr" to lastTime, "iconPath" to imagePath, "linkStr"
 * to viewName and "param" to params. HomePageJsonBean holds these entries in its "down" list.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

public class DownListItemJsonBean {
	@SerializedName("iconName")
	private String title;
	@SerializedName("newContent")
	private String content;
	@SerializedName("newDateStr")
	private String lastTime;
	@SerializedName("iconPath")
	private String imagePath;
	@SerializedName("linkStr")
	private String viewName;
	@SerializedName("param")
	private String params;
	/**
	 * Read from the JSON key "isnew". Gson writes the field directly, so the isNew and setNew
	 * accessor names play no part in the mapping.
	 */
	@SerializedName("isnew")
	private boolean isNew;
	/**
	 * Kept as a string, not a number, so the count arrives as whatever text the server sends.
	 */
	@SerializedName("unCount")
	private String unCount;
	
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
	public String getLastTime() {
		return lastTime;
	}
	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getViewName() {
		return viewName;
	}
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	public String getParams() {
		return params;
	}
	public void setParams(String params) {
		this.params = params;
	}
	public boolean isNew() {
		return isNew;
	}
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
	public String getUnCount() {
		return unCount;
	}
	public void setUnCount(String unCount) {
		this.unCount = unCount;
	}
	
	
}
