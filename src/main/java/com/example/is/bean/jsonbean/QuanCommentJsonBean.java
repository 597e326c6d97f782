/*
 * Gson-mapped holder for one comment with eleven String fields, ids included. Each field is tied
 * to its JSON key by an annotation, so the Java names need not change to match. An absent key
 * leaves its field null, and no field is parsed or checked here.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * 圈子评论；replyId/replaySlid 为空串表示不是回复
 */
public class QuanCommentJsonBean {
	@SerializedName("id")
	private String id;
	@SerializedName("content")
	private String content;
	@SerializedName("msg_id")
	private String msg_id;
	/**
	 * Kept as the raw String sent; nothing here parses it or orders by it.
	 */
	@SerializedName("createTime")
	private String createTime;
	@SerializedName("userId")
	private String userId;
	@SerializedName("userName")
	private String userName;
	@SerializedName("sl_id")
	private String sl_id;
	@SerializedName("photo")
	private String photo;
	/**
	 * An absent key leaves null, not "", so a check for a plain comment has to accept both null
	 * and the empty string.
	 */
	@SerializedName("replyId")
	private String replyId;
	@SerializedName("replaySlid")
	private String replaySlid;
	/**
	 * Read independently of replyId; nothing here keeps the three reply fields consistent.
	 */
	@SerializedName("replayName")
	private String replayName;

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

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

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

	public String getSl_id() {
		return sl_id;
	}

	public void setSl_id(String sl_id) {
		this.sl_id = sl_id;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getReplaySlid() {
		return replaySlid;
	}

	public void setReplaySlid(String replaySlid) {
		this.replaySlid = replaySlid;
	}

	public String getReplayName() {
		return replayName;
	}

	public void setReplayName(String replayName) {
		this.replayName = replayName;
	}
}
