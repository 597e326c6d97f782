/*
 * Read-only holder; msgtype is a raw String, so nothing here rejects values other than txt or
 * link.
 */
package com.example.is.bean.jsonbean;

/**
 * 页面要发送的聊天消息：类型（txt/link）、内容和摘要
 */
public class SendYWMessageJsonBean {
    private String msgtype;
    private String content;
    private String summary;

    public String getMsgtype() {
        return msgtype;
    }

    public String getContent() {
        return content;
    }

    public String getSummary() {
        return summary;
    }
}
