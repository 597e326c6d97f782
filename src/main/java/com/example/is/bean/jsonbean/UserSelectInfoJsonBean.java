/*
 * Mutable holder whose annotations map lower-case JSON keys onto camel-case fields; all five are
 * Strings, and absent keys leave null.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * 登录时可选择的用户或学校
 */
public class UserSelectInfoJsonBean {
    @SerializedName("schoolid")
    private String schoolId;
    @SerializedName("userid")
    private String userId;
    @SerializedName("username")
    private String userName;
    /**
     * Kept as a raw String; nothing here checks its values.
     */
    @SerializedName("usertype")
    private String userType;
    /**
     * The school name comes from the key sl_name, not schoolname, so a payload using another key
     * leaves this null.
     */
    @SerializedName("sl_name")
    private String schoolName;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
