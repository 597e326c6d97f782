/*
 * Passes the pointcut to the SDK's conversation-list operation base without overriding anything,
 * so every default behaviour stays.
 */
package com.example.is.utils.chat.sample;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;

/**
 * 会话列表界面业务自定义：沿用SDK默认
 */
public class ConversationListOperationCustomSample extends IMConversationListOperation {

    public ConversationListOperationCustomSample(Pointcut pointcut) {
        super(pointcut);
    }
}
