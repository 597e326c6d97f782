package com.example.is.utils.chat;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.example.is.model.ChatModel;
import com.example.is.model.IBaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天的常用操作：是否已登录，向学校服务器注册聊天用户和讨论组
 */
public class YWOperationUtil {

    public static boolean isLoginChat() {
        YWIMKit kit = LoginSampleHelper.getInstance().getIMKit();
        return kit != null && kit.getIMCore().getLoginService().isLoggedIn();
    }

    /**
     * 注册聊天用户；成功时聊天账号和密码以"huanxinID"、"password"放回请求的map中
     */
    public static void sendInitUserRequest(final Map<String, String> map, String url, final IWxCallback callback) {
        new ChatModel().initUser(url, new HashMap<String, Object>(map), new IBaseModel.IBaseCallBackWithMapResult() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                map.put("huanxinID", String.valueOf(result.get("huanxinID")));
                map.put("password", String.valueOf(result.get("password")));
                callback.onSuccess(result);
            }

            @Override
            public void onFail() {
                callback.onError(-1, null);
            }
        });
    }

    /** 创建学校的讨论组 */
    public static void sendInitGroupRequest(Map<String, String> map, String url, IBaseModel.IBaseCallBack callBack) {
        new ChatModel().initGroup(url, new HashMap<String, Object>(map), callBack);
    }
}
