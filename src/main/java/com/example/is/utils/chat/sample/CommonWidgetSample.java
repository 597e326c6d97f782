/*
 * Passes the pointcut to the SDK's common widget base without overriding anything, so all default
 * behaviour stays.
 */
package com.example.is.utils.chat.sample;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMCommonWidget;

/**
 * 通用控件自定义：沿用SDK默认
 */
public class CommonWidgetSample extends IMCommonWidget {

    public CommonWidgetSample(Pointcut pointcut) {
        super(pointcut);
    }
}
