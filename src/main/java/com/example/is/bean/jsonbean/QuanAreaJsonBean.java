/*
 * Gson maps the keys clName and clId to these fields; both are Strings, including the id, and are
 * null when absent.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * 圈子区域
 */
public class QuanAreaJsonBean {
	@SerializedName("clName")
	private String clName;
	@SerializedName("clId")
	private String clId;

	public String getClName() {
		return clName;
	}

	public void setClName(String clName) {
		this.clName = clName;
	}

	public String getClId() {
		return clId;
	}

	public void setClId(String clId) {
		this.clId = clId;
	}
}
