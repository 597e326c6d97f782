// Stand-in for the IM SDK: the advice base of the page that picks tribe members to @ (the app customizes nothing the stand-in shows here).
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;

public class IMTribeAtPage extends BaseAdvice {
    public IMTribeAtPage(Pointcut pointcut) {
        super(pointcut);
    }
}
