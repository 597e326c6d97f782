/*
 * Gson-mapped holder for one post. It has scalar fields plus lists of image paths, likes as
 * ZanEntityJsonBean, comments as QuanCommentJsonBean and gifts as QuanGiftJsonBean. Absent keys
 * leave Strings and lists null, not empty, and leave hits and fileType at 0 and iIsZan false. Each
 * getter returns the stored object itself and each setter stores the given one, so a list changed
 * through a getter changes this bean.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * 圈子一条内容（列表、详情、个人页共用）
 */
public class QuanItemJsonBean {
	@SerializedName("id")
	private String id;
	@SerializedName("content")
	private String content;
	@SerializedName("createTime")
	private String createTime;
	/**
	 * Read as an int, so a missing key gives 0, and a value Gson cannot read as a number fails the
	 * whole parse.
	 */
	@SerializedName("hits")
	private int hits;
	@SerializedName("cl_id")
	private String cl_id;
	/**
	 * The annotation ties this field to the key iIsZan, so renaming the field keeps the mapping;
	 * the accessors are isiIsZan and setiIsZan.
	 */
	@SerializedName("iIsZan")
	private boolean iIsZan;
	@SerializedName("userId")
	private String userId;
	@SerializedName("userName")
	private String userName;
	@SerializedName("sl_id")
	private String sl_id;
	@SerializedName("userPhoto")
	private String userPhoto;
	/**
	 * An int whose values are not interpreted here; an absent key gives 0.
	 */
	@SerializedName("fileType")
	private int fileType;
	@SerializedName("localPath")
	private String localPath;
	@SerializedName("location")
	private String location;
	@SerializedName("imgPaths")
	private ArrayList<String> imgPaths;
	/**
	 * A separate list from imgPaths; nothing here keeps the two the same length or order.
	 */
	@SerializedName("rarimgPaths")
	private ArrayList<String> rarimgPaths;
	@SerializedName("zans")
	private ArrayList<ZanEntityJsonBean> zans;
	/**
	 * Keyed as repliess in the JSON; the list is null when the payload lacks that key.
	 */
	@SerializedName("repliess")
	private ArrayList<QuanCommentJsonBean> repliess;
	@SerializedName("userIdPic")
	private ArrayList<String> userIdPic;
	@SerializedName("gifts")
	private ArrayList<QuanGiftJsonBean> gifts;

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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public String getCl_id() {
		return cl_id;
	}

	public void setCl_id(String cl_id) {
		this.cl_id = cl_id;
	}

	public boolean isiIsZan() {
		return iIsZan;
	}

	public void setiIsZan(boolean iIsZan) {
		this.iIsZan = iIsZan;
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

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Returns the stored list itself, so callers that add to it change this bean.
	 */
	public ArrayList<String> getImgPaths() {
		return imgPaths;
	}

	public void setImgPaths(ArrayList<String> imgPaths) {
		this.imgPaths = imgPaths;
	}

	public ArrayList<String> getRarimgPaths() {
		return rarimgPaths;
	}

	public void setRarimgPaths(ArrayList<String> rarimgPaths) {
		this.rarimgPaths = rarimgPaths;
	}

	public ArrayList<ZanEntityJsonBean> getZans() {
		return zans;
	}

	public void setZans(ArrayList<ZanEntityJsonBean> zans) {
		this.zans = zans;
	}

	public ArrayList<QuanCommentJsonBean> getRepliess() {
		return repliess;
	}

	public void setRepliess(ArrayList<QuanCommentJsonBean> repliess) {
		this.repliess = repliess;
	}

	public ArrayList<String> getUserIdPic() {
		return userIdPic;
	}

	public void setUserIdPic(ArrayList<String> userIdPic) {
		this.userIdPic = userIdPic;
	}

	public ArrayList<QuanGiftJsonBean> getGifts() {
		return gifts;
	}

	public void setGifts(ArrayList<QuanGiftJsonBean> gifts) {
		this.gifts = gifts;
	}
}
