package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * One friend of the friend list reply.
 */
public class ChatFriendJsonBean {
	@SerializedName("friendid")
	private String friendid;
	@SerializedName("schoolname")
	private String schoolname;
	@SerializedName("photo")
	private String photo;
	@SerializedName("name")
	private String name;
	@SerializedName("type")
	private String type;
	@SerializedName("tel")
	private String tel;

	public String getFriendid() { return friendid; }
	public String getSchoolname() { return schoolname; }
	public String getPhoto() { return photo; }
	public String getName() { return name; }
	public String getType() { return type; }
	public String getTel() { return tel; }
}
