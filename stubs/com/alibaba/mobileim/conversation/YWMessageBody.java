// Stand-in for the IM SDK: a message's content and the summary lists show.
package com.alibaba.mobileim.conversation;

public class YWMessageBody {
    protected String content;
    protected String summary;

    public String getContent() {
        return content;
    }

    public String getSummary() {
        return summary;
    }
}
