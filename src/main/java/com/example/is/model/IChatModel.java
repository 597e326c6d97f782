/*
 * Contract for chat-account requests: each call takes the endpoint url and a map of named request
 * fields, and reports through the shared IBaseModel callbacks.
 */
package com.example.is.model;

import com.example.is.bean.chat.ChatFriend;
import com.example.is.bean.chat.GroupUserInfoDomain;

import java.util.Map;

public interface IChatModel extends IBaseModel {

    void initUser(String url, Map<String, Object> requestMap, IBaseCallBackWithMapResult callBack);

    void initGroup(String url, Map<String, Object> requestMap, IBaseCallBack callBack);

    void getGroupUsers(String url, Map<String, Object> requestMap, IBaseCallBackWithListResult<GroupUserInfoDomain> callBack);

    void getFriendList(String url, Map<String, Object> requestMap, IBaseCallBackWithListResult<ChatFriend> callBack);
}
