// Stand-in for the IM SDK: an app's advice for one page of the kit, made with that page's pointcut.
package com.alibaba.mobileim.aop;

public abstract class BaseAdvice {
    protected final Pointcut pointcut;

    public BaseAdvice(Pointcut pointcut) {
        this.pointcut = pointcut;
    }
}
