// Stand-in for the IM SDK: the advice base of the conversation list's look (the app customizes nothing the stand-in shows here).
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;

public class IMConversationListUI extends BaseAdvice {
    public IMConversationListUI(Pointcut pointcut) {
        super(pointcut);
    }
}
