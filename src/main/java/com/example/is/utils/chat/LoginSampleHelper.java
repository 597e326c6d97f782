package com.example.is.utils.chat;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * 持有当前聊天账号的IMKit，负责登录聊天
 */
public class LoginSampleHelper {
    public static final String APP_KEY = "YOUR_APP_KEY";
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

    /**
     * 登录聊天账号；成功后持有该账号的IMKit并注册头像点击和用户资料回调
     */
    public void login(String userId, String password, final IWxCallback callback) {
        final YWIMKit kit = YWAPI.getIMKitInstance(userId, APP_KEY);
        kit.getIMCore().getLoginService().login(password, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                mIMKit = kit;
                UserProfileSampleHelper.initProfileCallback();
                callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String info) {
                callback.onError(code, info);
            }

            @Override
            public void onProgress(int progress) {
                callback.onProgress(progress);
            }
        });
    }
}
