/*
 * Gson target for a user summary with "username" and "photo" as strings, "talkcount" and
 * "zancount" as ints, and a "messagelist" array of QuanItemJsonBean entries.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuanUserConterJsonBean {
	@SerializedName("username")
	private String username;
	/**
	 * Both counts default to 0 when their key is missing, so a 0 cannot tell an absent value from
	 * a real zero.
	 */
	@SerializedName("talkcount")
	private int talkcount;
	@SerializedName("photo")
	private String photo;
	@SerializedName("zancount")
	private int zancount;
	@SerializedName("messagelist")
	private ArrayList<QuanItemJsonBean> messagelist;
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public int getTalkcount() {
		return talkcount;
	}
	public void setTalkcount(int talkcount) {
		this.talkcount = talkcount;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public int getZancount() {
		return zancount;
	}
	public void setZancount(int zancount) {
		this.zancount = zancount;
	}
	public ArrayList<QuanItemJsonBean> getMessagelist() {
		return messagelist;
	}
	public void setMessagelist(ArrayList<QuanItemJsonBean> messagelist) {
		this.messagelist = messagelist;
	}
	
	
}
