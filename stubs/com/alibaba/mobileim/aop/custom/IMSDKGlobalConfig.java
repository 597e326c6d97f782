// Stand-in for the IM SDK: the advice base of the kit's global settings (the app customizes nothing the stand-in shows here).
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;

public class IMSDKGlobalConfig extends BaseAdvice {
    public IMSDKGlobalConfig(Pointcut pointcut) {
        super(pointcut);
    }
}
