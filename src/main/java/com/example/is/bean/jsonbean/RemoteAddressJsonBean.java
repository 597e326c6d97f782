/*
 * Read-only holder of an address and a password String, null until deserialized.
 */
package com.example.is.bean.jsonbean;

/**
 * 远程协助地址接口的返回：地址和密码
 */
public class RemoteAddressJsonBean {
    private String url;
    private String pwd;

    public String getUrl() {
        return url;
    }

    public String getPwd() {
        return pwd;
    }
}
