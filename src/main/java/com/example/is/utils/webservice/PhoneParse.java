/*
 * SAX handler that turns each Phone element into a Phone_info with its name and number.
 */
package com.example.is.utils.webservice;

import com.example.is.bean.webservice.Phone_info;

import java.util.List;

/**
 * 解析客服电话：&lt;Phones&gt;&lt;Phone&gt;&lt;phone_name/&gt;&lt;phone_num/&gt;&lt;/Phone&gt;…&lt;/Phones&gt;
 */
public class PhoneParse extends RowListParser<Phone_info> {

    public PhoneParse() {
        super("Phone");
    }

    public List<Phone_info> getphoneparse() {
        // Returns the live list the parse fills; it is null before parsing begins.
        return rows;
    }

    @Override
    protected Phone_info newRow() {
        return new Phone_info();
    }

    @Override
    protected void setField(Phone_info row, String tag, String value) {
        // Only phone_name and phone_num are read; RowListParser has already trimmed the values.
        if ("phone_name".equals(tag)) {
            row.setPhone_name(value);
        } else if ("phone_num".equals(tag)) {
            row.setPhone_num(value);
        }
    }
}
