/*
 * Gson target whose "list" array becomes ChatFriendJsonBean entries. The list stays null when the
 * key is absent.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChatFriendListJsonBean {

	@SerializedName("list")
	private ArrayList<ChatFriendJsonBean> list;

	public ArrayList<ChatFriendJsonBean> getList() {
		return list;
	}

	public void setList(ArrayList<ChatFriendJsonBean> list) {
		this.list = list;
	}
	
}
