// Stand-in for the IM SDK: binds the app's advice classes to the kit's pointcuts.
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {
    private static final Map<PointCutEnum, Class<?>> BOUND = new EnumMap<PointCutEnum, Class<?>>(PointCutEnum.class);

    /** The class must extend the pointcut's advice class and have a (Pointcut) constructor. */
    public static synchronized void bindAdvice(PointCutEnum pointcut, Class<?> advice) {
        if (!pointcut.adviceClass.isAssignableFrom(advice)) {
            throw new IllegalArgumentException(advice.getName() + " is no " + pointcut.adviceClass.getSimpleName());
        }
        try {
            advice.getConstructor(Pointcut.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(advice.getName() + " has no (Pointcut) constructor");
        }
        BOUND.put(pointcut, advice);
    }

    /** A new advice of the class bound to the pointcut, or of the kit's own class when none is bound. */
    static synchronized BaseAdvice newAdvice(PointCutEnum pointcut, Pointcut page) {
        Class<?> cls = BOUND.containsKey(pointcut) ? BOUND.get(pointcut) : pointcut.adviceClass;
        try {
            return (BaseAdvice) cls.getConstructor(Pointcut.class).newInstance(page);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
