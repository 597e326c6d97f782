// Stand-in for the IM SDK: the advice base of the kit's common widgets (the app customizes nothing the stand-in shows here).
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;

public class IMCommonWidget extends BaseAdvice {
    public IMCommonWidget(Pointcut pointcut) {
        super(pointcut);
    }
}
