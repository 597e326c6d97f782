/*
 * Binds the app's customisation classes to the chat SDK's pointcuts through AdviceBinder, one
 * class per pointcut: chatting screen UI and operations, conversation list UI and operations,
 * notifications, SDK global configuration, picking group members to @-mention, and common widgets.
 * initCustom is static and keeps no state of its own. It passes class objects to AdviceBinder
 * rather than instances. InitHelper.initYWSDK calls it in the main process just before
 * LoginSampleHelper initialises the SDK, so these bindings are registered before that
 * initialisation starts.
 */
package com.example.is.utils.chat;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.example.is.utils.chat.sample.ChattingOperationCustomSample;
import com.example.is.utils.chat.sample.ChattingUICustomSample;
import com.example.is.utils.chat.sample.CommonWidgetSample;
import com.example.is.utils.chat.sample.ConversationListOperationCustomSample;
import com.example.is.utils.chat.sample.ConversationListUICustomSample;
import com.example.is.utils.chat.sample.NotificationInitSampleHelper;
import com.example.is.utils.chat.sample.SelectTribeAtMemberSample;
import com.example.is.utils.chat.sample.YWSDKGlobalConfigSample;

/**
 * 自定义设置示例
 *
 *         使用方法：通过AdviceBinder将具体的自定义示例类绑定到对应的切入点。<br/>
 */
public class CustomSampleHelper {

    private static String TAG = CustomSampleHelper.class.getSimpleName();

    /**
     * 初始化应用层自定义的内容
     */
    public static void initCustom() {
        //自定义聊天界面ui，示例参考ChattingUICustomSample
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT,
                ChattingUICustomSample.class);
        //自定义聊天界面business，示例参考ChattingOperationCustomSample
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT,
                ChattingOperationCustomSample.class);
        //自定义会话列表界面ui，示例参考ConversationListUICustomSample
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT,
                ConversationListUICustomSample.class);
        //自定义会话列表business，示例参考ConversationListOperationCustomSample
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT,
                ConversationListOperationCustomSample.class);
        //设置通知，示例参考NotificationInitSampleHelper
        AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT,
                NotificationInitSampleHelper.class);
        //SDK全局配置，示例参考YWSDKGlobalConfigSample
        AdviceBinder.bindAdvice(PointCutEnum.YWSDK_GLOBAL_CONFIG_POINTCUT,
                YWSDKGlobalConfigSample.class);
        //选择群内@成员，示例参考SelectTribeAtMemberSample
        AdviceBinder.bindAdvice(PointCutEnum.TRIBE_ACTIVITY_SELECT_AT_MEMBER, SelectTribeAtMemberSample.class);
        //通用控件自定义，示例参考CommonWidgetSample
        AdviceBinder.bindAdvice(PointCutEnum.COMMON_WIDGET_POINTCUT, CommonWidgetSample.class);
    }
}
