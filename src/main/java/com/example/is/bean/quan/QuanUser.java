/*
 * Serializable holder for a circle user's id, display name and avatar path, so one object can
 * travel between screens inside an Intent extra.
 */
package com.example.is.bean.quan;

import java.io.Serializable;

/**
 * 圈子用户，userId 为 "<schoolID>_<userID>"；经 Intent 传递，所以可序列化
 */
public class QuanUser implements Serializable {
	/**
	 * Fixed at 1 so serialized copies stay readable while the fields keep this shape.
	 */
	private static final long serialVersionUID = 1L;
	private String userId;
	private String userName;
	private String headPath;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}
}
