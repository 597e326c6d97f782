/*
 * Passes the pointcut to the SDK's group @-member page base without overriding anything, so its
 * defaults stay.
 */
package com.example.is.utils.chat.sample;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMTribeAtPage;

/**
 * 选择群内@成员界面自定义：沿用SDK默认
 */
public class SelectTribeAtMemberSample extends IMTribeAtPage {

    public SelectTribeAtMemberSample(Pointcut pointcut) {
        super(pointcut);
    }
}
