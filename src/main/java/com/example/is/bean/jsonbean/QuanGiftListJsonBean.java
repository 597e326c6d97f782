/*
 * Gson target whose "list" array becomes QuanGiftJsonBean entries. The list stays null when the
 * key is absent.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuanGiftListJsonBean {
	@SerializedName("list")
	private ArrayList<QuanGiftJsonBean> list;

	public ArrayList<QuanGiftJsonBean> getList() {
		return list;
	}

	public void setList(ArrayList<QuanGiftJsonBean> list) {
		this.list = list;
	}
	
}
