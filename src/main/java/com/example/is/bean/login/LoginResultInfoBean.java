/*
 * Mutable holder for the signed-in user's session. It holds ids and names, account type and
 * rights, update details, server address and color, images, chat identity and token, three flags
 * and an int marker. Every field is plain state with a getter and setter, and none is derived from
 * another or validated. Strings start null, booleans false and isVip 0.
 */
package com.example.is.bean.login;

/**
 * 当前登录用户的信息，登录成功后保存在ISApplication中
 */
public class LoginResultInfoBean {
    /**
     * Cased schoolID and userID here, unlike schoolId and userId in InputLoginInfoBean, so copying
     * between the two goes field by field.
     */
    private String schoolID;
    private String userID;
    private String phone;
    private String password;
    private String schoolName;
    private String userName;
    private String userType;
    /**
     * A raw String; nothing here splits or checks it.
     */
    private String userRight;
    /**
     * version, updateUrl and versionPrompt are set independently of needUpdate and compelUpdate,
     * and nothing here keeps them consistent; for example, compelUpdate true with needUpdate false
     * is accepted.
     */
    private String version;
    private String updateUrl;
    private String versionPrompt;
    /**
     * Stored as a String exactly as given; no address format is checked.
     */
    private String schoolIp;
    /**
     * Kept as text; nothing here parses it into a color.
     */
    private String navicolor;
    private String userImage;
    private String chatPhoto;
    private String wxBindingImg;
    /**
     * chatID, chatName, chatUserId and chatPassword are four separate Strings; nothing here links
     * chatID to chatUserId.
     */
    private String chatID;
    private String chatName;
    /**
     * Held here separately from the token in InputLoginInfoBean; nothing syncs the two.
     */
    private String token;
    private String chatUserId;
    private String chatPassword;
    /**
     * Primitive flags, so a fresh instance reports false for needUpdate, compelUpdate and
     * loginFlag until they are set.
     */
    private boolean needUpdate;
    private boolean compelUpdate;
    private boolean loginFlag;
    /**
     * An int read through getIsVip, not a boolean; the meaning of its values is not set here, and
     * it starts at 0.
     */
    private int isVip;

    public String getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserRight() {
        return userRight;
    }

    public void setUserRight(String userRight) {
        this.userRight = userRight;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getVersionPrompt() {
        return versionPrompt;
    }

    public void setVersionPrompt(String versionPrompt) {
        this.versionPrompt = versionPrompt;
    }

    public String getSchoolIp() {
        return schoolIp;
    }

    public void setSchoolIp(String schoolIp) {
        this.schoolIp = schoolIp;
    }

    public String getNavicolor() {
        return navicolor;
    }

    public void setNavicolor(String navicolor) {
        this.navicolor = navicolor;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getChatPhoto() {
        return chatPhoto;
    }

    public void setChatPhoto(String chatPhoto) {
        this.chatPhoto = chatPhoto;
    }

    public String getWxBindingImg() {
        return wxBindingImg;
    }

    public void setWxBindingImg(String wxBindingImg) {
        this.wxBindingImg = wxBindingImg;
    }

    public String getChatID() {
        return chatID;
    }

    public void setChatID(String chatID) {
        this.chatID = chatID;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChatUserId() {
        return chatUserId;
    }

    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
    }

    public String getChatPassword() {
        return chatPassword;
    }

    public void setChatPassword(String chatPassword) {
        this.chatPassword = chatPassword;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public boolean isCompelUpdate() {
        return compelUpdate;
    }

    public void setCompelUpdate(boolean compelUpdate) {
        this.compelUpdate = compelUpdate;
    }

    public boolean isLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }
}
