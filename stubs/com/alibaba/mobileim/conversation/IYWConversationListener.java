// Stand-in for the IM SDK: told when the conversation list changes.
package com.alibaba.mobileim.conversation;

public interface IYWConversationListener {
    void onItemUpdated();
}
