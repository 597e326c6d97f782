/*
 * Holds a phone number and a display name as two strings with getters and setters; nothing is
 * validated.
 */
package com.example.is.bean.webservice;

public class Phone_info {
	
	private String phone_num;
	
	private String phone_name;

	public String getPhone_name() {
		return phone_name;
	}

	public void setPhone_name(String phone_name) {
		this.phone_name = phone_name;
	}

	public String getPhone_num() {
		return phone_num;
	}

	public void setPhone_num(String phone_num) {
		this.phone_num = phone_num;
	}
	
	
}
