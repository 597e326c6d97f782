/*
 * Passes the pointcut to the SDK's global config base without overriding anything, so its defaults
 * stay.
 */
package com.example.is.utils.chat.sample;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMSDKGlobalConfig;

/**
 * SDK全局配置：沿用SDK默认
 */
public class YWSDKGlobalConfigSample extends IMSDKGlobalConfig {

    public YWSDKGlobalConfigSample(Pointcut pointcut) {
        super(pointcut);
    }
}
