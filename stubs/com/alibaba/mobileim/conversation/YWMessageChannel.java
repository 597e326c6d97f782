// Stand-in for the IM SDK: makes messages to send.
package com.alibaba.mobileim.conversation;

public class YWMessageChannel {
    public static YWMessage createTextMessage(String text) {
        return new YWMessage(0, text, text);
    }

    public static YWMessage createCustomMessage(YWCustomMessageBody body) {
        return new YWMessage(17, body.getContent(), body.getSummary());
    }

    public static YWMessage createTribeCustomMessage(YWCustomMessageBody body) {
        return new YWMessage(66, body.getContent(), body.getSummary());
    }
}
