/*
 * Plain holder for one like: its own id, the id of the liked message in msgid, when it happened
 * and who gave it.
 */
package com.example.is.bean.quan;

import java.util.Date;

/**
 * 一次点赞
 */
public class ZanEntity {
	private String id;
	/**
	 * Links the like to its message by id only.
	 */
	private String msgid;
	private Date zanTime;
	private QuanUser zanUser;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public Date getZanTime() {
		return zanTime;
	}

	public void setZanTime(Date zanTime) {
		this.zanTime = zanTime;
	}

	public QuanUser getZanUser() {
		return zanUser;
	}

	public void setZanUser(QuanUser zanUser) {
		this.zanUser = zanUser;
	}
}
