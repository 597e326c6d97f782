/*
 * Gson target whose "list" array becomes PhoneGroupJsonBean entries. The list stays null when the
 * key is absent.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PhoneGroupListJsonBean {
	@SerializedName("list")
	private ArrayList<PhoneGroupJsonBean> list;

	public ArrayList<PhoneGroupJsonBean> getList() {
		return list;
	}

	public void setList(ArrayList<PhoneGroupJsonBean> list) {
		this.list = list;
	}
	
}
