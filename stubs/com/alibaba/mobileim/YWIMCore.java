// Stand-in for the IM SDK: the core of one IM account.
package com.alibaba.mobileim;

import com.alibaba.mobileim.login.IYWLoginService;

public class YWIMCore {
    private final String userId;
    private final String appKey;
    private final IYWLoginService loginService = new IYWLoginService();

    YWIMCore(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public String getLoginUserId() {
        return userId;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }
}
