/*
 * Mutable result holder whose flag is a String, so success is a string comparison with "1"; an
 * unset flag is null.
 */
package com.example.is.bean.jsonbean;

/**
 * 只有flag和msg的返回（flag "1"为成功）
 */
public class IntFlagJsonBean {
    private String flag;
    private String msg;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
