/*
 * Receives the Gson-parsed reply to binding or unbinding WeChat, mapping "result" and "userimg" to
 * two fields. There are no setters, so the values come only from parsing.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * 绑定或解绑微信后返回结果bean
 */
public class WXBindingJsonBean {
    //绑定结果
    @SerializedName("result")
    private String bindingResult;
    //用户微信图片地址
    @SerializedName("userimg")
    private String bindingImg;

    public String getBindingResult(){
        return bindingResult;
    }

    public String getBindingImg(){
        return bindingImg;
    }

}
