/*
 * Gson target for a JSON object with two arrays: "down" fills downList with DownListItemJsonBean
 * entries and "up" fills upList with UpListItemJsonBean entries. Either list is null if its key is
 * absent.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomePageJsonBean {
	@SerializedName("down")
	private ArrayList<DownListItemJsonBean> downList;
	@SerializedName("up")
	private ArrayList<UpListItemJsonBean> upList;
	
	public ArrayList<DownListItemJsonBean> getDownList() {
		return downList;
	}
	public void setDownList(ArrayList<DownListItemJsonBean> downList) {
		this.downList = downList;
	}
	public ArrayList<UpListItemJsonBean> getUpList() {
		return upList;
	}
	public void setUpList(ArrayList<UpListItemJsonBean> upList) {
		this.upList = upList;
	}
	
}
