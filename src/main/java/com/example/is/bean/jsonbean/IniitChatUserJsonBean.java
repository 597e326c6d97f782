/*
 * Mutable result holder; success is read through getSuccess rather than isSuccess and defaults to
 * false, and message defaults to null.
 */
package com.example.is.bean.jsonbean;

/**
 * 注册聊天用户、创建讨论组接口的返回
 */
public class IniitChatUserJsonBean {
    private boolean success;
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
