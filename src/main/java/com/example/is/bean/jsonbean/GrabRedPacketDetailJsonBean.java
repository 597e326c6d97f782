/*
 * Gson target for the detail record of a single red packet grab. It holds nine string fields whose
 * names match their JSON keys one to one. GrabRedPacketJsonBean nests it under "redPacketDetail".
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

public class GrabRedPacketDetailJsonBean {
	@SerializedName("rpd_id")
	private String rpd_id;
	@SerializedName("rp_id")
	private String rp_id;
	/**
	 * Money is kept as a string, so any arithmetic must parse it first. Gson turns a JSON number
	 * here into its text form.
	 */
	@SerializedName("rpd_money")
	private String rpd_money;
	@SerializedName("userid")
	private String userid;
	@SerializedName("username")
	private String username;
	@SerializedName("sl_id")
	private String sl_id;
	@SerializedName("sl_name")
	private String sl_name;
	@SerializedName("userphoto")
	private String userphoto;
	/**
	 * Also a string, and no date parsing happens in this class.
	 */
	@SerializedName("rpd_ctm")
	private String rpd_ctm;
	/**
	 * Accessors follow the field names with underscores included, so rpd_id is read through
	 * getRpd_id.
	 */
	public String getRpd_id() {
		return rpd_id;
	}
	public void setRpd_id(String rpd_id) {
		this.rpd_id = rpd_id;
	}
	public String getRp_id() {
		return rp_id;
	}
	public void setRp_id(String rp_id) {
		this.rp_id = rp_id;
	}
	public String getRpd_money() {
		return rpd_money;
	}
	public void setRpd_money(String rpd_money) {
		this.rpd_money = rpd_money;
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
	public String getSl_id() {
		return sl_id;
	}
	public void setSl_id(String sl_id) {
		this.sl_id = sl_id;
	}
	public String getSl_name() {
		return sl_name;
	}
	public void setSl_name(String sl_name) {
		this.sl_name = sl_name;
	}
	public String getUserphoto() {
		return userphoto;
	}
	public void setUserphoto(String userphoto) {
		this.userphoto = userphoto;
	}
	public String getRpd_ctm() {
		return rpd_ctm;
	}
	public void setRpd_ctm(String rpd_ctm) {
		this.rpd_ctm = rpd_ctm;
	}
	
	
}
