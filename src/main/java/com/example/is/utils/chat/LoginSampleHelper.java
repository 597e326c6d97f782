/*
 * Keeps one process-wide chat kit for the signed-in account and runs the chat login that produces
 * it. initSDK_Sample should store the Application first. After a successful login, the kit is
 * kept, the disconnect listener is attached and profile callbacks are set, and only then does the
 * caller's callback run. The listener sends its kick broadcast only if the Application was stored.
 */
package com.example.is.utils.chat;

import android.app.Application;
import android.content.Intent;

import com.alibaba.mobileim.IYWConnectionListener;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.example.is.broadcast.ISBroadcastConstant;

/**
 * 持有当前聊天账号的IMKit，负责登录聊天
 */
public class LoginSampleHelper {
    public static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * Created eagerly, so every caller shares the same kit and Application fields.
     */
    private static final LoginSampleHelper INSTANCE = new LoginSampleHelper();

    private YWIMKit mIMKit;
    private Application mApp;

    /** 账号在别处登录被踢下线时发出广播，由 HuanxinBroReceiver 处理 */
    private final IYWConnectionListener mConnectionListener = new IYWConnectionListener() {
        @Override
        public void onDisconnect(int code, String info) {
            // Other disconnect codes are ignored. Without a stored Application, a kick is dropped
            // silently.
            if (code == KICKED_OFF && mApp != null) {
                mApp.sendBroadcast(new Intent(ISBroadcastConstant.HXKICK).setPackage(mApp.getPackageName()));
            }
        }
    };

    public static LoginSampleHelper getInstance() {
        return INSTANCE;
    }

    public YWIMKit getIMKit() {
        return mIMKit;
    }

    public void setIMKit(YWIMKit imkit) {
        mIMKit = imkit;
    }

    /** 初始化聊天SDK */
    public void initSDK_Sample(Application application) {
        mApp = application;
    }

    /**
     * 登录聊天账号；成功后持有该账号的IMKit，注册头像点击、用户资料和掉线回调
     */
    public void login(String userId, String password, final IWxCallback callback) {
        // A new kit is fetched for each login, but it is only stored once the server accepts the
        // password, so a failed login leaves any earlier kit in place.
        final YWIMKit kit = YWAPI.getIMKitInstance(userId, APP_KEY);
        kit.getIMCore().getLoginService().login(password, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                mIMKit = kit;
                kit.getIMCore().addConnectionListener(mConnectionListener);
                // Runs before the caller's callback so profile lookups are ready when the caller
                // continues.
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
