package com.example.is.bean.webservice;

/**
 * 旧登录接口返回的一个账号（只有ILoginModel、ILoginView用到这个类型）
 */
public class LoginInfo {
}
