/*
 * Gson maps a JSON object's "list" array onto PhonePersonJsonBean entries.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PhoneListJsonBean {
	@SerializedName("list")
	private ArrayList<PhonePersonJsonBean> list;

	/**
	 * Null when the JSON has no "list" key, since Gson leaves absent fields unset.
	 */
	public ArrayList<PhonePersonJsonBean> getList() {
		return list;
	}
}
