/*
 * Plain holder for one comment on a circle post. It links to the post by talkId and carries the
 * sender, plus an optional reply target, as QuanUser objects.
 */
package com.example.is.bean.quan;

import java.util.Date;

/**
 * 一条评论；toUser 为空表示不是回复
 */
public class QuanComment {
	private String id;
	private String content;
	/**
	 * Links the comment to its post by id text only; no reference to a post object is kept.
	 */
	private String talkId;
	/**
	 * Nothing fills this automatically, so it stays null until setSendTime is called.
	 */
	private Date sendTime;
	private QuanUser sendUser;
	private QuanUser toUser;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTalkId() {
		return talkId;
	}

	public void setTalkId(String talkId) {
		this.talkId = talkId;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public QuanUser getSendUser() {
		return sendUser;
	}

	public void setSendUser(QuanUser sendUser) {
		this.sendUser = sendUser;
	}

	public QuanUser getToUser() {
		return toUser;
	}

	public void setToUser(QuanUser toUser) {
		this.toUser = toUser;
	}
}
