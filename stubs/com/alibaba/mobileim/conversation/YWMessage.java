// Stand-in for the IM SDK: one message of a conversation.
package com.alibaba.mobileim.conversation;

import java.util.Map;

public class YWMessage {
    /** Sub types: 0 text, 17 custom, 66 tribe custom. */
    int subType;
    long msgId;
    long time;
    String authorId = "";
    String conversationId;
    final YWCustomMessageBody body = new YWCustomMessageBody();

    YWMessage(int subType, String content, String summary) {
        this.subType = subType;
        body.setContent(content);
        body.setSummary(summary);
    }

    /** A message as the IM cloud stores it. */
    static YWMessage fromCloud(Map<String, Object> row, String conversationId) {
        YWMessage m = new YWMessage(Integer.parseInt(String.valueOf(row.get("subtype"))),
                String.valueOf(row.get("content")), String.valueOf(row.get("summary")));
        m.msgId = Long.parseLong(String.valueOf(row.get("msgid")));
        m.time = Long.parseLong(String.valueOf(row.get("time")));
        m.authorId = String.valueOf(row.get("from"));
        m.conversationId = conversationId;
        return m;
    }

    public int getSubType() {
        return subType;
    }

    public String getContent() {
        return body.getContent();
    }

    public YWMessageBody getMessageBody() {
        return body;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getAuthorUserId() {
        return authorId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public long getMsgId() {
        return msgId;
    }

    /** Sent: the IM cloud stored it (it has the cloud's id). */
    public boolean getHasSend() {
        return msgId != 0;
    }

    public long getTime() {
        return time;
    }

    public long getTimeInMillisecond() {
        return time;
    }
}
