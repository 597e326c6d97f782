package com.example.is.utils.webservice;

import com.example.is.bean.webservice.School;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析有监控的学校：&lt;Schools&gt;&lt;School&gt;&lt;SchoolID/&gt;&lt;SchoolName/&gt;&lt;/School&gt;…&lt;/Schools&gt;
 */
public class MonitorSchoolListParse extends DefaultHandler {
    private List<School> schools;
    private School current;
    private final StringBuilder text = new StringBuilder();

    public List<School> getschools() {
        return schools;
    }

    @Override
    public void startDocument() {
        schools = new ArrayList<School>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("School".equals(qName)) {
            current = new School();
        }
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (current == null) {
            return;
        }
        if ("SchoolID".equals(qName)) {
            current.setSchoolID(text.toString().trim());
        } else if ("SchoolName".equals(qName)) {
            current.setSchoolName(text.toString().trim());
        } else if ("School".equals(qName)) {
            schools.add(current);
            current = null;
        }
    }
}
