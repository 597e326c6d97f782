/*
 * Read-only result holder; an absent flag key reads as false, so a missing flag looks the same as
 * a failure.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * 只带结果标记的返回bean
 */
public class FlagJsonBean {
    //结果：成功返回true，失败返回false
    @SerializedName("flag")
    private boolean flag;
    //结果文字
    @SerializedName("result")
    private String result;

    public boolean isFlag() {
        return flag;
    }

    public String getResult() {
        return result;
    }
}
