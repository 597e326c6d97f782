package com.example.is.utils.chat.sample;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.example.is.utils.chat.LoginSampleHelper;

/**
 * 聊天界面UI自定义
 */
public class ChattingUICustomSample extends IMChattingPageUI {

    public ChattingUICustomSample(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * 是否是和自己（我的电脑）的单聊
     */
    public boolean isMyComputerConv() {
        YWConversation conversation = getConversation();
        if (conversation == null || conversation.getConversationType() != YWConversationType.P2P) {
            return false;
        }
        IYWContact contact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
        return contact != null && contact.getUserId().equalsIgnoreCase(
                LoginSampleHelper.getInstance().getIMKit().getIMCore().getLoginUserId());
    }
}
