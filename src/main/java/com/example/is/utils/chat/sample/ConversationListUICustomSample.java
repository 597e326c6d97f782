/*
 * Passes the pointcut to the SDK's conversation-list UI base without overriding anything, so every
 * default look stays.
 */
package com.example.is.utils.chat.sample;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;

/**
 * 会话列表界面UI自定义：沿用SDK默认
 */
public class ConversationListUICustomSample extends IMConversationListUI {

    public ConversationListUICustomSample(Pointcut pointcut) {
        super(pointcut);
    }
}
