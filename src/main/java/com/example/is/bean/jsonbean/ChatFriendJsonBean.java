/*
 * Mutable holder for one friend entry with lower-case field names: id, school name, photo, name,
 * type and phone, all Strings that stay null until set. Nothing here converts an entry into a
 * ChatFriend or reads the type value.
 */
package com.example.is.bean.jsonbean;

/**
 * 好友列表接口中的一个好友
 */
public class ChatFriendJsonBean {
    private String friendid;
    private String schoolname;
    private String photo;
    private String name;
    /**
     * Kept as a raw String; no values are checked here.
     */
    private String type;
    private String tel;

    public String getFriendid() {
        return friendid;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
