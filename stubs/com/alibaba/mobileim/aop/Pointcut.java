// Stand-in for the IM SDK: one open page of the kit (its fragment and conversation) and the advices customizing it.
package com.alibaba.mobileim.aop;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;

import java.util.EnumMap;
import java.util.Map;

public class Pointcut {
    private final Fragment page;
    private final YWConversation conversation;
    private final Map<PointCutEnum, BaseAdvice> advices = new EnumMap<PointCutEnum, BaseAdvice>(PointCutEnum.class);

    public Pointcut(Fragment page, YWConversation conversation) {
        this.page = page;
        this.conversation = conversation;
    }

    public Fragment getPage() {
        return page;
    }

    public YWConversation getConversation() {
        return conversation;
    }

    /** The page's advice for the pointcut, made on first use. */
    @SuppressWarnings("unchecked")
    public <T extends BaseAdvice> T getAdvice(PointCutEnum pointcut) {
        BaseAdvice a = advices.get(pointcut);
        if (a == null) {
            a = AdviceBinder.newAdvice(pointcut, this);
            advices.put(pointcut, a);
        }
        return (T) a;
    }
}
