/*
 * SAX handler that builds one School per School element from its SchoolID and SchoolName children.
 */
package com.example.is.utils.webservice;

import com.example.is.bean.webservice.School;

import java.util.List;

/**
 * 解析有监控的学校：&lt;Schools&gt;&lt;School&gt;&lt;SchoolID/&gt;&lt;SchoolName/&gt;&lt;/School&gt;…&lt;/Schools&gt;
 */
public class MonitorSchoolListParse extends RowListParser<School> {

    public MonitorSchoolListParse() {
        super("School");
    }

    public List<School> getschools() {
        // Returns the list the handler fills; it is null before any parse starts.
        return rows;
    }

    @Override
    protected School newRow() {
        return new School();
    }

    @Override
    protected void setField(School row, String tag, String value) {
        // Tag names are matched case-sensitively, and other children are skipped.
        if ("SchoolID".equals(tag)) {
            row.setSchoolID(value);
        } else if ("SchoolName".equals(tag)) {
            row.setSchoolName(value);
        }
    }
}
