/*
 * Plain holder pairing a school's id with its display name; both are null until set, and nothing
 * checks their format.
 */
package com.example.is.bean.webservice;

/**
 * 学校：编号和名称
 */
public class School {
    private String schoolID;
    private String schoolName;

    public String getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
