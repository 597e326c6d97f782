/*
 * Mutable holder for one group member's id, name and image, all Strings.
 */
package com.example.is.bean.chat;

/**
 * 群成员
 */
public class GroupUserInfoDomain {
    private String userID;
    private String userName;
    private String userImg;

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserImg() { return userImg; }
    public void setUserImg(String userImg) { this.userImg = userImg; }

    @Override
    public String toString() {
        // Prints each field in single quotes and shows null fields as 'null', e.g.
        // GroupUserInfoDomain{userID='7', userName='null', userImg='null'}.
        return "GroupUserInfoDomain{userID='" + userID + "', userName='" + userName + "', userImg='" + userImg + "'}";
    }
}
