/*
 * Gson target for one person entry with seven string fields, each keyed exactly by its own name,
 * including the case-sensitive "t_Mobil1" and "t_Mobil2".
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

public class PhonePersonJsonBean {
	@SerializedName("t_No")
	private String t_No;
	@SerializedName("t_Name")
	private String t_Name;
	/**
	 * These are two separate phone fields, and either can be null on its own when its key is
	 * missing.
	 */
	@SerializedName("t_Mobil1")
	private String t_Mobil1;
	@SerializedName("t_Mobil2")
	private String t_Mobil2;
	/**
	 * The photo is a string as sent by the server, and nothing here loads or checks it.
	 */
	@SerializedName("t_Photo")
	private String t_Photo;
	@SerializedName("sl_id")
	private String sl_id;
	@SerializedName("identityName")
	private String identityName;
	public String getSl_id() {
		return sl_id;
	}
	public void setSl_id(String sl_id) {
		this.sl_id = sl_id;
	}
	public String getT_No() {
		return t_No;
	}
	public void setT_No(String t_No) {
		this.t_No = t_No;
	}
	public String getT_Name() {
		return t_Name;
	}
	public void setT_Name(String t_Name) {
		this.t_Name = t_Name;
	}
	public String getT_Mobil1() {
		return t_Mobil1;
	}
	public void setT_Mobil1(String t_Mobil1) {
		this.t_Mobil1 = t_Mobil1;
	}
	public String getT_Mobil2() {
		return t_Mobil2;
	}
	public void setT_Mobil2(String t_Mobil2) {
		this.t_Mobil2 = t_Mobil2;
	}
	public String getT_Photo() {
		return t_Photo;
	}
	public void setT_Photo(String t_Photo) {
		this.t_Photo = t_Photo;
	}
	public String getIdentityName() {
		return identityName;
	}
	public void setIdentityName(String identityName) {
		this.identityName = identityName;
	}
	
	
}
