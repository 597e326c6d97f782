/*
 * Plain holder for one address-book contact: id, name, up to two phone numbers, a photo, a school
 * id, a sort key and a list of icon strings.
 */
package com.example.is.bean.setting;

import java.util.ArrayList;

/**
 * 通讯录联系人
 */
public class PersonBean {
    private String id;
    private String name;
    private String phone1;
    private String phone2;
    private String photo;
    private String schoolId;
    /**
     * Kept exactly as given; nothing here derives it from the name, so whoever fills the bean must
     * set it before sorting or grouping by it.
     */
    private String sortLetters;
    /**
     * Stored by reference: the getter returns the same list the setter received, so a change made
     * through either side is seen by both.
     */
    private ArrayList<String> iconList;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone1() { return phone1; }
    public void setPhone1(String phone1) { this.phone1 = phone1; }
    public String getPhone2() { return phone2; }
    public void setPhone2(String phone2) { this.phone2 = phone2; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getSchoolId() { return schoolId; }
    public void setSchoolId(String schoolId) { this.schoolId = schoolId; }
    public String getSortLetters() { return sortLetters; }
    public void setSortLetters(String sortLetters) { this.sortLetters = sortLetters; }
    public ArrayList<String> getIconList() { return iconList; }
    public void setIconList(ArrayList<String> iconList) { this.iconList = iconList; }
}
