package com.example.is.utils.chat;

import com.alibaba.mobileim.YWIMKit;

/**
 * 持有当前聊天账号的IMKit
 */
public class LoginSampleHelper {
    private static final LoginSampleHelper INSTANCE = new LoginSampleHelper();

    private YWIMKit mIMKit;

    public static LoginSampleHelper getInstance() {
        return INSTANCE;
    }

    public YWIMKit getIMKit() {
        return mIMKit;
    }

    public void setIMKit(YWIMKit imkit) {
        mIMKit = imkit;
    }
}
