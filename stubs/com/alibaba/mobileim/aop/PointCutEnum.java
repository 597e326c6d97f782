// Stand-in for the IM SDK: the places of the kit the app can customize, each with its advice's base class.
package com.alibaba.mobileim.aop;

import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.custom.IMCommonWidget;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.aop.custom.IMSDKGlobalConfig;
import com.alibaba.mobileim.aop.custom.IMTribeAtPage;

public enum PointCutEnum {
    CHATTING_FRAGMENT_UI_POINTCUT(IMChattingPageUI.class),
    CHATTING_FRAGMENT_OPERATION_POINTCUT(IMChattingPageOperateion.class),
    CONVERSATION_FRAGMENT_UI_POINTCUT(IMConversationListUI.class),
    CONVERSATION_FRAGMENT_OPERATION_POINTCUT(IMConversationListOperation.class),
    NOTIFICATION_POINTCUT(IMNotification.class),
    YWSDK_GLOBAL_CONFIG_POINTCUT(IMSDKGlobalConfig.class),
    TRIBE_ACTIVITY_SELECT_AT_MEMBER(IMTribeAtPage.class),
    COMMON_WIDGET_POINTCUT(IMCommonWidget.class);

    final Class<? extends BaseAdvice> adviceClass;

    PointCutEnum(Class<? extends BaseAdvice> adviceClass) {
        this.adviceClass = adviceClass;
    }
}
