/*
 * Gson target for one group entry, with a name under "sj_Name" and an id under "sj_ID". Both keys
 * are case-sensitive and match the field names.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

public class PhoneGroupJsonBean {
	@SerializedName("sj_Name")
	private String sj_Name;
	@SerializedName("sj_ID")
	private String sj_ID;
	public String getSj_Name() {
		return sj_Name;
	}
	public void setSj_Name(String sj_Name) {
		this.sj_Name = sj_Name;
	}
	public String getSj_ID() {
		return sj_ID;
	}
	public void setSj_ID(String sj_ID) {
		this.sj_ID = sj_ID;
	}
	
	
}
