package com.example.is.bean.chat;

/**
 * 讨论组成员
 */
public class GroupUserInfoDomain {
}
