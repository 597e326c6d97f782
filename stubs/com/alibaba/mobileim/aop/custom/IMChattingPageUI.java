// Stand-in for the IM SDK: the advice base of the chatting page's look.
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

public class IMChattingPageUI extends BaseAdvice {
    public IMChattingPageUI(Pointcut pointcut) {
        super(pointcut);
    }

    /** The conversation the page shows. */
    public YWConversation getConversation() {
        return pointcut.getConversation();
    }
}
