package com.example.is.bean.chat;

/**
 * 旧登录接口返回的一个讨论组（只有ILoginModel用到这个类型）
 */
public class GroupUserPush {
}
