/*
 * Contract for login by account and password, optionally tied to a school id and server id, plus a
 * lookup of a school's server address. A login reports through three callbacks: one for the main
 * login result, one for the SMS step and one for the chat login.
 */
package com.example.is.model;

import com.example.is.bean.chat.GroupUserPush;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.webservice.LoginInfo;

import java.util.List;

public interface ILoginModel extends IBaseModel {

    void login(String username, String pwd, ILoginCallBack loginCallBack, ISmsLoginCallBack smsLoginCallBack, IHXLoginCallBack hxCallBack);

    void login(String username, String pwd, String schoolid, String slid, ILoginCallBack loginCallBack, ISmsLoginCallBack smsLoginCallBack, IHXLoginCallBack hxCallBack);

    void getSchoolIP(String schoolid, IBaseCallBack callBack);

    interface ILoginCallBack {
        void onProgress();

        void onSuccess(List<LoginInfo> loginInfos, LoginResultInfoBean xtbean);

        void onFail();
    }

    interface ISmsLoginCallBack {
        /**
         * SMS success passes back the chat-login callback together with the result bean.
         */
        void onSuccess(LoginResultInfoBean resultInfoBean, IHXLoginCallBack hxCallBack);

        void onFail();
    }

    interface IHXLoginCallBack {
        void onProgress();

        void onSuccess(LoginResultInfoBean resultInfoBean, List<GroupUserPush> groupInfos);

        void onFail();
    }
}
