/*
 * Mutable holder for one chat contact: an id, school, image, name, phone and an initial letter.
 * Each is a String that stays null until its setter runs, and no field is checked or derived from
 * another.
 */
package com.example.is.bean.chat;

/**
 * 聊天好友
 */
public class ChatFriend {
    private String huanxinID;
    private String schoolName;
    private String userImg;
    private String userName;
    private String userPhone;
    /**
     * Only stored as set; nothing here computes it from userName, so it is null until
     * setInitialLetter is called.
     */
    private String initialLetter;

    public String getHuanxinID() {
        return huanxinID;
    }

    public void setHuanxinID(String huanxinID) {
        this.huanxinID = huanxinID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }
}
