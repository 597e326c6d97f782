// Stand-in for the IM SDK: the body of a custom (app-defined JSON) message.
package com.alibaba.mobileim.conversation;

public class YWCustomMessageBody extends YWMessageBody {
    public void setContent(String content) {
        this.content = content;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
