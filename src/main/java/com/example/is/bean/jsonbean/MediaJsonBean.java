/*
 * Read-only holder of four strings; with private fields, no setters and no constructor arguments,
 * only reflection-based deserialization can fill them, and unset ones stay null.
 */
package com.example.is.bean.jsonbean;

/**
 * 音视频、图片上传接口的返回
 */
public class MediaJsonBean {
    private String fileName;
    private String localUrl;
    private String url;
    private String imgPath;

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getImgPath() {
        return imgPath;
    }
}
