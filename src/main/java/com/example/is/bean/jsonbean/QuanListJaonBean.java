/*
 * Gson target holding a "result" array of QuanItemJsonBean entries plus one more QuanItemJsonBean
 * under "message". Both use the same item type, and each is null when its key is missing.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuanListJaonBean {
	@SerializedName("result")
	private ArrayList<QuanItemJsonBean> result;
	@SerializedName("message")
	private QuanItemJsonBean message;
	public ArrayList<QuanItemJsonBean> getResult() {
		return result;
	}
	public void setResult(ArrayList<QuanItemJsonBean> result) {
		this.result = result;
	}
	public QuanItemJsonBean getMessage() {
		return message;
	}
	public void setMessage(QuanItemJsonBean message) {
		this.message = message;
	}
	
	
}
