/*
 * Mutable holder for the values a login attempt collects: school and user ids, password, phone,
 * name and token. Nothing here validates or combines them, and each field stays null until its
 * setter runs.
 */
package com.example.is.bean.login;

/**
 * 登录时输入的信息
 */
public class InputLoginInfoBean {
    /**
     * Spelled schoolId here but schoolID in LoginResultInfoBean, so the two accessor names differ.
     */
    private String schoolId;
    private String userId;
    private String password;
    private String phone;
    private String userName;
    /**
     * Separate from the token in LoginResultInfoBean; nothing here copies between them.
     */
    private String token;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
