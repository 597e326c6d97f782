/*
 * Gathers chat helpers that go through the shared login helper. They check login, log in with an
 * id and password taken from a map, ask the school server through ChatModel to create a chat user
 * or group, and open or fetch a user profile. User setup chains server registration and chat
 * login, writing the credentials back into the caller's map between the two steps.
 */
package com.example.is.utils.chat;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.kit.ProfileActivity;
import com.example.is.model.ChatModel;
import com.example.is.model.IBaseModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 聊天的常用操作：是否已登录，登录，向学校服务器注册聊天用户和讨论组，查看用户资料
 */
public class YWOperationUtil {

    public static boolean isLoginChat() {
        YWIMKit kit = LoginSampleHelper.getInstance().getIMKit();
        // False both when no login has ever succeeded and when the kit exists but its session has
        // dropped.
        return kit != null && kit.getIMCore().getLoginService().isLoggedIn();
    }

    /**
     * 注册聊天用户并登录聊天；成功时聊天账号和密码以"huanxinID"、"password"放回请求的map中
     */
    public static void sendInitUserRequest(final Map<String, String> map, String url, final IWxCallback callback) {
        // The map is copied into an Object-valued map for the model call, so the caller's map is
        // only changed on success.
        new ChatModel().initUser(url, new HashMap<String, Object>(map), new IBaseModel.IBaseCallBackWithMapResult() {
            @Override
            public void onSuccess(final Map<String, Object> result) {
                // String.valueOf turns a missing value into the text "null", which is then used
                // for the login.
                map.put("huanxinID", String.valueOf(result.get("huanxinID")));
                map.put("password", String.valueOf(result.get("password")));
                loginYWChat(map, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... objects) {
                        // Passes the server's result map, not the chat login's result, to the
                        // caller.
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(int code, String info) {
                        callback.onError(code, info);
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
            }

            @Override
            public void onFail() {
                // Server failures carry no detail, so they reach the caller as code -1 with null
                // info.
                callback.onError(-1, null);
            }
        });
    }

    /** 创建学校的讨论组 */
    public static void sendInitGroupRequest(Map<String, String> map, String url, IBaseModel.IBaseCallBack callBack) {
        new ChatModel().initGroup(url, new HashMap<String, Object>(map), callBack);
    }

    /** 用"huanxinID"和"password"登录聊天 */
    public static void loginYWChat(Map<String, String> map, IWxCallback callback) {
        // Expects the keys written by sendInitUserRequest; a map without them sends null id or
        // password to the login.
        LoginSampleHelper.getInstance().login(map.get("huanxinID"), map.get("password"), callback);
    }

    /** 查看用户资料：huanxinID、huanxinNick、huanxinImg */
    public static void gotoUserInfo(Map<String, String> map, Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(ProfileActivity.EXTRA_ID, map.get("huanxinID"));
        intent.putExtra(ProfileActivity.EXTRA_NICK, map.get("huanxinNick"));
        intent.putExtra(ProfileActivity.EXTRA_AVATAR, map.get("huanxinImg"));
        context.startActivity(intent);
    }

    /** 获取用户资料（result[0]为资料列表），需已登录聊天 */
    public static void getUserByUserID(String userId, IWxCallback callback) {
        // The kit is null until a chat login succeeds, so calling this earlier throws a
        // NullPointerException.
        LoginSampleHelper.getInstance().getIMKit().getContactService()
                .fetchUserProfile(Collections.singletonList(userId), LoginSampleHelper.APP_KEY, callback);
    }
}
