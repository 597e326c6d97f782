/*
 * Mutable holder of one path String, null until set.
 */
package com.example.is.bean.jsonbean;

/**
 * 上传头像接口的返回
 */
public class PhotoPathJsonBean {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
