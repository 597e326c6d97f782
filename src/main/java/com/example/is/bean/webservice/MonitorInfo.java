/*
 * Describes one video-monitoring entry: its id, name, URL and directory id, plus the strings
 * isDir, streamUrl and show. It implements Serializable, so an instance can travel as an Intent or
 * Bundle extra. The serialVersionUID is fixed at 1L, so serialized copies stay readable as long as
 * the fields stay compatible. The four-argument constructor fills the core fields, and setters
 * fill the rest.
 */
package com.example.is.bean.webservice;

import java.io.Serializable;

/**
 * 描述：视频监控信息实体
 *
 */
public class MonitorInfo  implements Serializable {
    /**
     * 视频监控ID
     */
    private String monitorID;
    /**
     * 视频监控名称
     */
    private String monitorName;
    /**
     * 视频监控URL
     */
    private String monitorUrl;
    /**
     * 视频监控对应的目录ID
     */
    private String monitorDirID;
    /**
     * isDir and show are Strings, not booleans, and nothing here checks their values.
     */
    private String isDir;
    private String streamUrl;


    private String show;

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    /**
     * Static accessor that returns the constant serialVersionUID, 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    private static final long serialVersionUID = 1L;

    /**
     * 构造函数
     * @param monitorID 视频监控ID
     * @param monitorName 视频监控名称
     * @param monitorUrl 视频监控URL
     * @param monitorDirID 视频监控对应的目录ID
     */
    public MonitorInfo(String monitorID, String monitorName,
                       String monitorUrl, String monitorDirID) {
        // Only these four fields are set, so isDir, streamUrl and show stay null until their
        // setters are called.
        this.monitorID = monitorID;
        this.monitorName = monitorName;
        this.monitorUrl = monitorUrl;
        this.monitorDirID = monitorDirID;
    }

    /**
     * 构造函数
     */
    public MonitorInfo(){
        // Leaves every field null; super() just runs Object's constructor.
        super();
    }

    /**
     * 获得视频监控ID
     * @return 视频监控ID
     */
    public String getMonitorID() {
        return monitorID;
    }

    /**
     * 设置视频监控ID
     * @param monitorID 视频监控ID
     */
    public void setMonitorID(String monitorID) {
        this.monitorID = monitorID;
    }

    /**
     *
     * 获得视频监控名称
     * @return 视频监控名称
     */
    public String getMonitorName() {
        return monitorName;
    }

    /**
     *设置视频监控名称
     * @param monitorName 视频监控名称
     */
    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    /**
     * 获得视频监控URL
     * @return 视频监控URL
     */
    public String getMonitorUrl() {
        return monitorUrl;
    }

    /**
     * 设置视频监控URL
     * @param monitorUrl 视频监控URL
     */
    public void setMonitorUrl(String monitorUrl) {
        this.monitorUrl = monitorUrl;
    }

    /**
     * 获得视频监控对应的目录ID
     * @return 视频监控对应的目录ID
     */
    public String getMonitorDirID() {
        return monitorDirID;
    }

    /**
     * 设置视频监控对应的目录ID
     * @param monitorDirID 视频监控对应的目录ID
     */
    public void setMonitorDirID(String monitorDirID) {
        this.monitorDirID = monitorDirID;
    }

    public String getIsDir() {
        return isDir;
    }

    public void setIsDir(String isDir) {
        this.isDir = isDir;
    }
}
