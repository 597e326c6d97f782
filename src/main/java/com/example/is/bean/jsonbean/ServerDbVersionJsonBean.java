/*
 * Mutable holder of one version String, kept unparsed and null until set.
 */
package com.example.is.bean.jsonbean;

/**
 * 区域数据库版本接口的返回
 */
public class ServerDbVersionJsonBean {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
