package com.example.is.utils.webservice;

import com.example.is.bean.webservice.Phone_info;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析客服电话：&lt;Phones&gt;&lt;Phone&gt;&lt;phone_name/&gt;&lt;phone_num/&gt;&lt;/Phone&gt;…&lt;/Phones&gt;
 */
public class PhoneParse extends DefaultHandler {
    private List<Phone_info> phones;
    private Phone_info current;
    private final StringBuilder text = new StringBuilder();

    public List<Phone_info> getphoneparse() {
        return phones;
    }

    @Override
    public void startDocument() {
        phones = new ArrayList<Phone_info>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("Phone".equals(qName)) {
            current = new Phone_info();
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
        if ("phone_name".equals(qName)) {
            current.setPhone_name(text.toString().trim());
        } else if ("phone_num".equals(qName)) {
            current.setPhone_num(text.toString().trim());
        } else if ("Phone".equals(qName)) {
            phones.add(current);
            current = null;
        }
    }
}
