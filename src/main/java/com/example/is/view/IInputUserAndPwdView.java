/*
 * Login screen callbacks for the outcome and for token, flag and configuration maps, plus showing
 * or hiding the phone input, user selection and school selection views.
 */
package com.example.is.view;

import com.example.is.bean.jsonbean.UserSelectInfoJsonBean;
import com.example.is.bean.login.DBDistrict;
import com.example.is.bean.login.DBSchool;

import java.util.List;
import java.util.Map;

public interface IInputUserAndPwdView extends IBaseView{
    void loginSuccess();
    /**
     * Failure arrives either as an int or as a message string.
     */
    void loginFail(int needYzm);
    void loginFail(String msg);
    void getLoginToken(Map<String,Object> map);
    void getLoginFlag(Map<String,Object> map);
    void getLoginConfig(Map<String,Object> map);
    void showInputPhone();
    void hideInputPhone();

    void hideUserSelectView();
    void showUserSelectView(List<UserSelectInfoJsonBean> userList);

    /**
     * School choices come either as DBSchool entries or as districts with school names as plain
     * strings.
     */
    void showSchoolSelectView(List<DBSchool> schoolList);
    void showSchoolSelectView(List<DBDistrict> districts,List<String> schools);
    void hideSchoolSelectView();
}
