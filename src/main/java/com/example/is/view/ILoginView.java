/*
 * Login screen callbacks; success comes with a LoginResultInfoBean, through a separate call when
 * an SMS login is also needed.
 */
package com.example.is.view;

import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.webservice.LoginInfo;

import java.util.List;

public interface ILoginView extends IBaseView{
    void login();
    void loginSuccess(LoginResultInfoBean bean);
    void loginSuccessAndNeedSmsLogin(LoginResultInfoBean bean);
    void loginFail();
    void getSchoolIPFail();
    /**
     * Receives the list of LoginInfo choices together with the login result bean.
     */
    void showUserSelectView( List<LoginInfo> backResult,LoginResultInfoBean bean);
}
