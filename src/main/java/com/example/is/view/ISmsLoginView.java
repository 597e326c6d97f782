/*
 * SMS login callbacks for success with a result bean, failure, starting a timer and a finished
 * preferences save.
 */
package com.example.is.view;

import com.example.is.bean.login.LoginResultInfoBean;

public interface ISmsLoginView extends IBaseView{
    void loginSuccess(LoginResultInfoBean backResult);
    void loginFail();
    void startTimer();
    void saveSharePreFinish();
}
