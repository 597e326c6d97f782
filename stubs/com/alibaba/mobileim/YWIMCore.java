// Stand-in for the IM SDK: the core of one IM account.
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactManager;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.login.IYWLoginService;
import com.alibaba.mobileim.tribe.IYWTribeService;

public class YWIMCore {
    private final String userId;
    private final String appKey;
    private final IYWLoginService loginService;
    final IYWContactService contactService = new IYWContactService();
    final IYWTribeService tribeService;
    private final IYWConversationService conversationService;

    YWIMCore(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
        tribeService = new IYWTribeService(userId);
        conversationService = new IYWConversationService(userId, appKey, contactService);
        loginService = new IYWLoginService(userId, conversationService);
    }

    public String getLoginUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public void addConnectionListener(IYWConnectionListener listener) {
        loginService.addConnectionListener(listener);
    }

    public IYWContactManager getContactManager() {
        return new IYWContactManager(contactService, appKey);
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }
}
