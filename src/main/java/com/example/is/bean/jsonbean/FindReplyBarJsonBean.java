/*
 * Gson reads the key list into nested item objects, each carrying photo, name and buttonURL. There
 * are no setters, so values arrive only through deserialization, and an absent list key leaves
 * getList() null rather than empty.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 服务器配置的聊天输入栏按钮列表
 */
public class FindReplyBarJsonBean {
    @SerializedName("list")
    private List<ReplyBarItemJsonbean> list;

    public List<ReplyBarItemJsonbean> getList() {
        return list;
    }

    /**
     * 一个按钮：图标、名称、点击打开的页面
     */
    public static class ReplyBarItemJsonbean {
        @SerializedName("photo")
        private String photo;
        @SerializedName("name")
        private String name;
        @SerializedName("buttonURL")
        private String buttonURL;

        public String getPhoto() {
            return photo;
        }

        public String getName() {
            return name;
        }

        public String getButtonURL() {
            return buttonURL;
        }
    }
}
