/*
 * Pairs a display name with a server URL for one choice in a debug server picker, with no checks
 * on either value.
 */
package com.example.is.bean.utils;

/**
 * 调试用的服务器选项
 */
public class DebugAlertBean {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
