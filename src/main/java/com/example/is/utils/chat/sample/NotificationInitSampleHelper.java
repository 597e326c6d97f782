/*
 * Passes the pointcut to the SDK's notification base without overriding anything, so every default
 * behaviour stays.
 */
package com.example.is.utils.chat.sample;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;

/**
 * 通知栏自定义：沿用SDK默认
 */
public class NotificationInitSampleHelper extends IMNotification {

    public NotificationInitSampleHelper(Pointcut pointcut) {
        super(pointcut);
    }
}
