/*
 * Eagerly created singleton that keeps two shared references in memory: a sign chat user name and
 * an unread-change listener. Each setter overwrites the previous value, each getter returns null
 * until its setter has run, and nothing is persisted.
 */
package com.example.is.utils.tool;

import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;

/**
 * 用来保存对象的引用
 */
public class DataHolder {

    /**
     * Created when the class loads, so getInstance never returns null and needs no lazy check.
     */
    private static DataHolder instance = new DataHolder();

    private DataHolder() {
    }

    public static DataHolder getInstance() {
        return instance;
    }

    //----------------------------------------------------------------

    private String signChatUserName;

    public String getSignChatUserName() {
        return signChatUserName;
    }

    public void setSignChatUserName(String signChatUserName) {
        this.signChatUserName = signChatUserName;
    }

    //----------------------------------------------------------------

    private IYWConversationUnreadChangeListener mConversationUnreadChangeListener;

    public IYWConversationUnreadChangeListener getmConversationUnreadChangeListener() {
        return mConversationUnreadChangeListener;
    }

    public void setmConversationUnreadChangeListener(IYWConversationUnreadChangeListener mConversationUnreadChangeListener) {
        this.mConversationUnreadChangeListener = mConversationUnreadChangeListener;
    }


}
