/*
 * Mutable record pairing a user id with a name and an image string. The only constructor takes all
 * three, and each can be replaced later through its setter.
 */
package com.example.is.bean.dbbean;

/**
 * 聊天用户的昵称和头像（ISUSERINFO表的一行）
 */
public class DBUserInfo {
    private String userid;
    private String username;
    private String userimage;

    /**
     * No argument is checked, and null values are stored as given.
     */
    public DBUserInfo(String userid, String username, String userimage) {
        this.userid = userid;
        this.username = username;
        this.userimage = userimage;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }
}
