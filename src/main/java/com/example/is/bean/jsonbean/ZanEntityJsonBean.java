/*
 * Gson-mapped holder for one like with seven String fields, ids included. Each annotation pins the
 * JSON key, and an absent key leaves its field null.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * 圈子点赞
 */
public class ZanEntityJsonBean {
	@SerializedName("id")
	private String id;
	/**
	 * This class uses msgid where QuanCommentJsonBean uses msg_id; each class keeps the spelling
	 * of its own annotation.
	 */
	@SerializedName("msgid")
	private String msgid;
	@SerializedName("sl_id")
	private String sl_id;
	@SerializedName("userid")
	private String userid;
	@SerializedName("username")
	private String username;
	@SerializedName("usericon")
	private String usericon;
	/**
	 * Kept as the raw String sent; nothing here parses it.
	 */
	@SerializedName("ctm")
	private String ctm;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getSl_id() {
		return sl_id;
	}

	public void setSl_id(String sl_id) {
		this.sl_id = sl_id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsericon() {
		return usericon;
	}

	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

	public String getCtm() {
		return ctm;
	}

	public void setCtm(String ctm) {
		this.ctm = ctm;
	}
}
