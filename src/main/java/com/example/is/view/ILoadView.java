/*
 * Load screen callbacks for the login outcome and configuration, plus getSPInfoAndLogin.
 */
package com.example.is.view;

import java.util.Map;

public interface ILoadView extends IBaseView {
    void loginSuccess();
    void loginFail(int needYzm);
    void loginFail(String msg);
    void getLoginConfig(Map<String,Object> map);
    void getSPInfoAndLogin();
}
