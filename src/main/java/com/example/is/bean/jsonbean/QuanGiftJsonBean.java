/*
 * Gson target for one gift entry. It combines gift data under "pg_" keys, a user's id, name and
 * photo, an "sl_id", and a "bg_price" with a "bg_num". Field names match the JSON keys, including
 * the camel-case "userId", "userName" and "userPhoto". QuanGiftListJsonBean holds these entries in
 * its "list".
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

public class QuanGiftJsonBean {
	@SerializedName("pg_id")
	private String pg_id;
	@SerializedName("pg_name")
	private String pg_name;
	@SerializedName("pg_img")
	private String pg_img;
	/**
	 * pg_price and bg_price are strings while bg_num is an int, so any calculation that mixes them
	 * must parse the prices first.
	 */
	@SerializedName("pg_price")
	private String pg_price;
	/**
	 * Also a string, so sorting on it compares text unless it is parsed: "10" sorts before "9".
	 */
	@SerializedName("pg_order")
	private String pg_order;
	@SerializedName("userId")
	private String userId;
	@SerializedName("userName")
	private String userName;
	@SerializedName("userPhoto")
	private String userPhoto;
	@SerializedName("sl_id")
	private String sl_id;
	@SerializedName("bg_price")
	private String bg_price;
	/**
	 * The only numeric field. A missing key leaves 0, and non-numeric JSON text makes Gson throw
	 * while parsing.
	 */
	@SerializedName("bg_num")
	private int bg_num;
	public String getPg_id() {
		return pg_id;
	}
	public void setPg_id(String pg_id) {
		this.pg_id = pg_id;
	}
	public String getPg_name() {
		return pg_name;
	}
	public void setPg_name(String pg_name) {
		this.pg_name = pg_name;
	}
	public String getPg_img() {
		return pg_img;
	}
	public void setPg_img(String pg_img) {
		this.pg_img = pg_img;
	}
	public String getPg_price() {
		return pg_price;
	}
	public void setPg_price(String pg_price) {
		this.pg_price = pg_price;
	}
	public String getPg_order() {
		return pg_order;
	}
	public void setPg_order(String pg_order) {
		this.pg_order = pg_order;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserPhoto() {
		return userPhoto;
	}
	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}
	public String getSl_id() {
		return sl_id;
	}
	public void setSl_id(String sl_id) {
		this.sl_id = sl_id;
	}
	public String getBg_price() {
		return bg_price;
	}
	public void setBg_price(String bg_price) {
		this.bg_price = bg_price;
	}
	public int getBg_num() {
		return bg_num;
	}
	public void setBg_num(int bg_num) {
		this.bg_num = bg_num;
	}
	
}
