/*
 * Gson target for a login response that maps server keys to renamed fields, such as "flag" to
 * resultFlag, "vip" to isVip, "yearColor" to naviColor, "webserverhttp" to everySchoolIp and
 * "appphoto" to chatPhoto. Every field except compelUpdate is a string, so callers compare text
 * values rather than booleans or numbers.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

public class LoginConfigJsonBean {
	/**
	 * The result flag arrives as text, and this class does not interpret it.
	 */
	@SerializedName("flag")
	private String resultFlag;
	@SerializedName("vip")
	private String isVip;
	@SerializedName("yearColor")
	private String naviColor;
	@SerializedName("webserverhttp")
	private String everySchoolIp;
	@SerializedName("usertype")
	private String userType;
	@SerializedName("sl_name")
	private String schoolName;
	@SerializedName("username")
	private String userName;
	@SerializedName("wxheadimgurl")
	private String wxHeadImageUrl;
	@SerializedName("photo")
	private String photo;
	/**
	 * The JSON key is spelled "rigthid" and must stay exactly that for this field to be filled.
	 * The Java field name can change freely.
	 */
	@SerializedName("rigthid")
	private String rightId;
	/**
	 * version and testVersion are separate strings, and nothing here compares them.
	 */
	@SerializedName("version")
	private String version;
	@SerializedName("testversion")
	private String testVersion;
	/**
	 * Filled from "installtype" as an int. A missing key leaves 0, and a non-numeric value makes
	 * Gson throw during parsing.
	 */
	@SerializedName("installtype")
	private int compelUpdate;
	@SerializedName("appphoto")
	private String chatPhoto;
	
	
	
	public String getResultFlag() {
		return resultFlag;
	}
	public void setResultFlag(String resultFlag) {
		this.resultFlag = resultFlag;
	}
	public String getIsVip() {
		return isVip;
	}
	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getWxHeadImageUrl() {
		return wxHeadImageUrl;
	}
	public void setWxHeadImageUrl(String wxHeadImageUrl) {
		this.wxHeadImageUrl = wxHeadImageUrl;
	}
	public String getRightId() {
		return rightId;
	}
	public void setRightId(String rightId) {
		this.rightId = rightId;
	}
	public String getNaviColor() {
		return naviColor;
	}
	public void setNaviColor(String naviColor) {
		this.naviColor = naviColor;
	}
	public String getEverySchoolIp() {
		return everySchoolIp;
	}
	public void setEverySchoolIp(String everySchoolIp) {
		this.everySchoolIp = everySchoolIp;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getTestVersion() {
		return testVersion;
	}
	public void setTestVersion(String testVersion) {
		this.testVersion = testVersion;
	}
	public String getChatPhoto() {
		return chatPhoto;
	}
	public int getCompelUpdate() {
		return compelUpdate;
	}
	public void setCompelUpdate(int compelUpdate) {
		this.compelUpdate = compelUpdate;
	}
	public void setChatPhoto(String chatPhoto) {
		this.chatPhoto = chatPhoto;
	}
	
	
}
