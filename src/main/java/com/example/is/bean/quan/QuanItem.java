/*
 * Models one feed post in memory: the sender, text, time, three image lists (original, compressed
 * and local), likes, comments, gifts, hit count, file type and location. It only stores values.
 * Each list getter returns the field's own list and each setter keeps the caller's list, so a
 * change made through either reference is seen by the other. No list is initialised, so every list
 * getter returns null until its setter has run.
 */
package com.example.is.bean.quan;

import com.example.is.bean.jsonbean.QuanGiftJsonBean;

import java.util.ArrayList;
import java.util.Date;

/**
 * 一条feed流
 */
public class QuanItem {
    //Id
    private String id;
    //发送人
    private QuanUser sendUser;
    //feed流内容
    private String content;
    //发送时间
    private Date time;
    //发送的图片地址
    private ArrayList<ImageBean> imagePaths;
    //收藏以后用来存储压缩过的图片地址
    private ArrayList<ImageBean> rarImagePaths;
    //本地图片地址
    private ArrayList<String> localPaths;
    //点赞列表
    private ArrayList<ZanEntity> prasses;
    //评论列表
    private ArrayList<QuanComment> comments;
    //Hits（点击量）：
    private int hits;
    //Cl_id：ID
    private String cl_id;
    //是否点赞
    private boolean iIsZan;
    //头像图片
    private ArrayList<String> iconImages;
    //礼物
    private ArrayList<QuanGiftJsonBean> gifts;

    //文件类型
    private int fileType;

    //位置信息
    private String location;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public QuanUser getSendUser() {
        return sendUser;
    }

    public void setSendUser(QuanUser sendUser) {
        this.sendUser = sendUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The Date is kept by reference, so a caller that mutates the returned object changes this
     * item's time as well.
     */
    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }



    public ArrayList<ImageBean> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(ArrayList<ImageBean> imagePaths) {
        this.imagePaths = imagePaths;
    }

    /**
     * Per the field note, this list is filled after the post is favourited and holds compressed
     * image addresses, separate from imagePaths.
     */
    public ArrayList<ImageBean> getRarImagePaths() {
        return rarImagePaths;
    }

    public void setRarImagePaths(ArrayList<ImageBean> rarImagePaths) {
        this.rarImagePaths = rarImagePaths;
    }

    public ArrayList<ZanEntity> getPrasses() {
        return prasses;
    }

    public void setPrasses(ArrayList<ZanEntity> prasses) {
        this.prasses = prasses;
    }

    public ArrayList<QuanComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<QuanComment> comments) {
        this.comments = comments;
    }

    /**
     * hits is a primitive, so it reads 0 until it is set, never null.
     */
    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public String getCl_id(){
        return cl_id;
    }

    public void setCl_id(String cl_id){
        this.cl_id = cl_id;
    }

    /**
     * The accessors keep the field's leading i, giving the names isiIsZan and setiIsZan; these
     * exact names must be used. The value defaults to false.
     */
    public boolean isiIsZan(){
        return iIsZan;
    }

    public void setiIsZan(boolean iIsZan){
        this.iIsZan = iIsZan;
    }

    public ArrayList<String> getIconImages(){
        return iconImages;
    }

    public void setIconImages(ArrayList<String> iconImages){
        this.iconImages = iconImages;
    }

    /**
     * Gifts reuse the JSON bean type QuanGiftJsonBean directly rather than a separate model type.
     */
    public ArrayList<QuanGiftJsonBean> getGifts(){
        return gifts;
    }

    public void setGifts(ArrayList<QuanGiftJsonBean> gifts){
        this.gifts = gifts;
    }

    /**
     * Unlike imagePaths, which holds ImageBean entries, localPaths holds plain path strings.
     */
    public ArrayList<String> getLocalPaths(){
        return localPaths;
    }

    public void setLocalPaths(ArrayList<String> localPaths){
        this.localPaths = localPaths;
    }

    /**
     * fileType is an int that defaults to 0 until it is set.
     */
    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
