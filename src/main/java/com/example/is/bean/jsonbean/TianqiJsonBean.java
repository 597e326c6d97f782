/*
 * Read-only holder of two Strings; wendu is text, not a number.
 */
package com.example.is.bean.jsonbean;

/**
 * 天气接口的返回：天气类型和温度
 */
public class TianqiJsonBean {
    private String type;
    private String wendu;

    public String getType() {
        return type;
    }

    public String getWendu() {
        return wendu;
    }
}
