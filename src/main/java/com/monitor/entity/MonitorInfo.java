/*
 * Platform monitor bean extended with a bit stream string, which PreviewFragment copies into the
 * full-screen bundle.
 */
package com.monitor.entity;

/**
 * 监控库的监控信息：平台的MonitorInfo加上码流(video_bitstream)
 */
public class MonitorInfo extends com.example.is.bean.webservice.MonitorInfo {
    private static final long serialVersionUID = 1L;

    private String bitStream;

    public String getBitStream() {
        return bitStream;
    }

    public void setBitStream(String bitStream) {
        this.bitStream = bitStream;
    }
}
