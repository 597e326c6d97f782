/*
 * Gson maps the keys flag and commentID onto these fields; an absent flag reads as false and an
 * absent commentID as null.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * 发表评论的结果和新评论的id
 */
public class CommentJsonBean {
	@SerializedName("flag")
	private boolean flag;
	@SerializedName("commentID")
	private String commentID;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getCommentID() {
		return commentID;
	}

	public void setCommentID(String commentID) {
		this.commentID = commentID;
	}
}
