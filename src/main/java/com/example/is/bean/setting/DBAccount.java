/*
 * Holds one saved account, built either from stored column values or from a fresh login result, so
 * the app can list and switch between accounts. The login-result constructor derives the chat id,
 * fixes the login style and keeps the token in ext. Every other member is a getter or setter with
 * no checks.
 */
package com.example.is.bean.setting;

import com.example.is.bean.login.LoginResultInfoBean;

/**
 * 已登录过的账号（ACCOUNT表的一行），用于账号切换。ext保存登录的token
 */
public class DBAccount {
    /**
     * The login constructor forms this as schoolID + "_" + userID, so school "12" and user "345"
     * give "12_345".
     */
    private String localHuanxinID;
    private String userID;
    private String schoolID;
    private String userPassword;
    private String schoolName;
    private String userName;
    private String userHead;
    private String phoneNo;
    private String userType;
    private String loginStyle;
    private String ext;

    /**
     * Takes the values in column order with no checks, so callers must pass them in exactly this
     * order. Any of them may be null.
     */
    public DBAccount(String localHuanxinID, String userID, String schoolID, String userPassword, String schoolName, String userName, String userHead, String phoneNo, String userType, String loginStyle, String ext) {
        this.localHuanxinID = localHuanxinID;
        this.userID = userID;
        this.schoolID = schoolID;
        this.userPassword = userPassword;
        this.schoolName = schoolName;
        this.userName = userName;
        this.userHead = userHead;
        this.phoneNo = phoneNo;
        this.userType = userType;
        this.loginStyle = loginStyle;
        this.ext = ext;
    }

    /** 由登录信息生成；非空的列中null存为"" */
    public DBAccount(LoginResultInfoBean info) {
        // Phone and token bypass n(), so either may stay null, while every other text field
        // missing from the login result becomes "". The login style is always "password" on this
        // path.
        this(info.getSchoolID() + "_" + info.getUserID(), n(info.getUserID()), n(info.getSchoolID()),
                n(info.getPassword()), n(info.getSchoolName()), n(info.getUserName()), n(info.getUserImage()),
                info.getPhone(), n(info.getUserType()), "password", info.getToken());
    }

    /**
     * Maps null to "" and returns any other string unchanged.
     */
    private static String n(String s) {
        return s == null ? "" : s;
    }

    public String getLocalHuanxinID() {
        return localHuanxinID;
    }

    public void setLocalHuanxinID(String localHuanxinID) {
        this.localHuanxinID = localHuanxinID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getLoginStyle() {
        return loginStyle;
    }

    public void setLoginStyle(String loginStyle) {
        this.loginStyle = loginStyle;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
