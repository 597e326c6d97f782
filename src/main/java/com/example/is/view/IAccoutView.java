/*
 * Screen callbacks for login success or failure, logout completion and the login configuration
 * map.
 */
package com.example.is.view;

import java.util.Map;

public interface IAccoutView extends IBaseView{
    void loginSuccess();
    void loginFail(int needYzm);
    void loginFail(String msg);
    void logoutFinish();
    void getLoginConfig(Map<String , Object> map);
}
