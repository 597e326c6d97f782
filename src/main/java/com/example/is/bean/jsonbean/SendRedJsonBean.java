/*
 * Holds the Gson-parsed reply to sending a red packet: the JSON key "flag" fills flag and "rp_id"
 * fills rp_id. Per the field notes, an empty rp_id also means failure.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * 发红包成功后的返回bean
 */
public class SendRedJsonBean {
    //结果：成功返回true，失败返回false
    @SerializedName("flag")
    private boolean flag;
    //红包ID：成功返回对应红包ID，为空表示失败
    @SerializedName("rp_id")
    private String rp_id;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getRp_id() {
        return rp_id;
    }

    public void setRp_id(String rp_id) {
        this.rp_id = rp_id;
    }
}
