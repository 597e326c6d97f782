/*
 * Read-only holder of four Strings for one entry; with no setters or constructor arguments, only
 * reflection-based deserialization fills them, and none is checked.
 */
package com.example.is.bean.jsonbean;

/**
 * 首页快捷入口（"up"）的一项
 */
public class UpListItemJsonBean {
    private String mname;
    private String viewname;
    private String image;
    private String param;

    public String getMname() {
        return mname;
    }

    public String getViewname() {
        return viewname;
    }

    public String getImage() {
        return image;
    }

    public String getParam() {
        return param;
    }
}
