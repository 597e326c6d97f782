package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the chat user and group init calls: message is "id@ispt@password" for a user.
 */
public class IniitChatUserJsonBean {
	@SerializedName("success")
	private boolean success;
	@SerializedName("message")
	private String message;

	public boolean getSuccess() { return success; }
	public String getMessage() { return message; }
}
