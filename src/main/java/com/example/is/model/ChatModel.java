/*
 * Wraps chat-account requests as asynchronous form POSTs to a url the caller passes in each time;
 * no state is kept between calls. Each method copies named entries from the caller's request map
 * into form fields. initUser returns the chat id and password found in the reply through a map
 * callback. initGroup reports only success or failure. getFriendList converts the returned list
 * into ChatFriend items, each with an initial letter used for grouping.
 */
package com.example.is.model;

import com.example.is.bean.chat.ChatFriend;
import com.example.is.bean.chat.GroupUserInfoDomain;
import com.example.is.bean.jsonbean.ChatFriendJsonBean;
import com.example.is.bean.jsonbean.ChatFriendListJsonBean;
import com.example.is.bean.jsonbean.IniitChatUserJsonBean;
import com.example.is.utils.pinyin.PinYinKit;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ChatModel implements IChatModel {

    /**
     * 初始化用户
     *
     * @param url
     */
    @Override
    public void initUser(String url, Map<String, Object> requestMap, final IBaseCallBackWithMapResult callBack) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();

        // String.valueOf turns a missing map entry into the text "null", so an absent key is sent
        // as that literal rather than left out.
        params.addBodyParameter("nickname", String.valueOf(requestMap.get("nickname")));
        params.addBodyParameter("appkey", String.valueOf(requestMap.get("appkey")));
        // The username is lower-cased before sending, so "Zhang" and "zhang" go to the server
        // identically.
        params.addBodyParameter("username", String.valueOf(requestMap.get("username")).toLowerCase());
        params.addBodyParameter("slid", String.valueOf(requestMap.get("slid")));
        params.addBodyParameter("iconPath", String.valueOf(requestMap.get("iconPath")));

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result;

                Gson gson = new Gson();
                IniitChatUserJsonBean jsonBean = gson.fromJson(result, IniitChatUserJsonBean.class);

                // Only a true success flag goes on to read the message; anything else reports
                // failure.
                if (jsonBean.getSuccess()) {
                    // The message holds the id and password joined by "@ispt@"; for example
                    // "u123@ispt@p456" gives huanxinID "u123" and password "p456". Fewer than two
                    // parts means failure, and any parts after the second are ignored.
                    String str[] = jsonBean.getMessage().split("@ispt@");

                    if (str != null && str.length >= 2) {
                        String userid = str[0];
                        String password = str[1];
                        Map<String, Object> map = new HashMap<>();
                        // The result map uses the keys huanxinID and password.
                        map.put("huanxinID", userid);
                        map.put("password", password);
                        callBack.onSuccess(map);
                    } else {
                        callBack.onFail();
                    }
                } else {
                    callBack.onFail();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network errors drop the error details and just call onFail.
                callBack.onFail();
            }
        });
    }

    /**
     * 创建讨论组
     *
     * @param url
     * @param requestMap
     * @param callBack
     */
    @Override
    public void initGroup(String url, Map<String, Object> requestMap, final IBaseCallBack callBack) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addBodyParameter("nickname", String.valueOf(requestMap.get("nickname")));
        params.addBodyParameter("appkey", String.valueOf(requestMap.get("appkey")));
        // userid is lower-cased here just as username is in initUser.
        params.addBodyParameter("userid", String.valueOf(requestMap.get("userid")).toLowerCase());
        params.addBodyParameter("slid", String.valueOf(requestMap.get("slid")));

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result;

                Gson gson = new Gson();
                // The group reply is parsed with the same bean as user init, and only its success
                // flag is checked.
                IniitChatUserJsonBean jsonBean = gson.fromJson(result, IniitChatUserJsonBean.class);

                if (jsonBean.getSuccess()) {
                    callBack.onSuccess();
                } else {
                    callBack.onFail();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callBack.onFail();
            }
        });
    }

    /**
     * 获取群的用户列表
     *
     * @param url
     * @param requestMap
     * @param callBack
     */
    @Override
    public void getGroupUsers(String url, Map<String, Object> requestMap, final IBaseCallBackWithListResult<GroupUserInfoDomain> callBack) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();


        params.addBodyParameter("chatroomid", String.valueOf(requestMap.get("chatroomid")));

        params.addBodyParameter("appkey", String.valueOf(requestMap.get("appkey")));
        params.addBodyParameter("slid", String.valueOf(requestMap.get("slid")));

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result;

                Gson gson = new Gson();


            }

            @Override
            public void onFailure(HttpException e, String s) {
                callBack.onFail();
            }
        });
    }

    /**
     * 获取好友列表
     *
     * @param url
     * @param requestMap
     * @param callBack
     */
    @Override
    public void getFriendList(String url, Map<String, Object> requestMap, final IBaseCallBackWithListResult<ChatFriend> callBack) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addBodyParameter("huanxinID", String.valueOf(requestMap.get("huanxinID")));
        params.addBodyParameter("appkey", String.valueOf(requestMap.get("appkey")));

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result;

                Gson gson = new Gson();
                ChatFriendListJsonBean listJsonBean = gson.fromJson(result, ChatFriendListJsonBean.class);

                // A missing bean or list reports failure; an empty list succeeds with an empty
                // ArrayList.
                if (listJsonBean != null && listJsonBean.getList() != null) {
                    ArrayList<ChatFriend> friends = new ArrayList<>();

                    for (ChatFriendJsonBean jsonBean : listJsonBean.getList()) {
                        ChatFriend chatFriend = new ChatFriend();
                        // Each field goes through String.valueOf, so a null field from the server
                        // becomes the text "null".
                        chatFriend.setHuanxinID(String.valueOf(jsonBean.getFriendid()));
                        chatFriend.setSchoolName(String.valueOf(jsonBean.getSchoolname()));
                        chatFriend.setUserImg(String.valueOf(jsonBean.getPhoto()));
                        // The display name is the name with the type appended and no separator, so
                        // "A" and "B" give "AB"; a null part shows up as "null".
                        chatFriend.setUserName(String.valueOf(jsonBean.getName() + jsonBean.getType()));
                        chatFriend.setUserPhone(String.valueOf(jsonBean.getTel()));
                        String nameOne;
                        //获取名字拼音首字母
                        try {
                            // The name's pinyin is taken, and its first character is upper-cased
                            // and kept only if it is A to Z; for example pinyin "zhang" gives "Z",
                            // while a digit or symbol gives "#".
                            nameOne = PinYinKit.getPingYin(jsonBean.getName()).substring(0, 1).toUpperCase();
                            if (nameOne.matches("[A-Z]")) {
                                chatFriend.setInitialLetter(nameOne.toUpperCase());
                            } else {
                                chatFriend.setInitialLetter("#");
                            }
                        } catch (BadHanyuPinyinOutputFormatCombination e) {
                            e.printStackTrace();
                        }

                        // Fallback for the case where the pinyin format exception left the letter
                        // unset, so every friend ends up with a non-empty letter.
                        if (chatFriend.getInitialLetter() == null || chatFriend.getInitialLetter().equals("")) {
                            chatFriend.setInitialLetter("#");
                        }

                        friends.add(chatFriend);
                    }

                    callBack.onSuccess(friends);
                } else {
                    callBack.onFail();
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                callBack.onFail();
            }

        });

    }
}
