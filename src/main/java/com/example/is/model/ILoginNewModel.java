/*
 * Contract for the newer login flow: token, config and login-flag requests that return maps, and
 * steps that save the login result and set the chat image. Parsers turn raw result lists into
 * districts, school names, schools and user choices.
 */
package com.example.is.model;

import com.example.is.bean.jsonbean.UserSelectInfoJsonBean;
import com.example.is.bean.login.DBDistrict;
import com.example.is.bean.login.DBSchool;
import com.example.is.bean.login.InputLoginInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface ILoginNewModel extends IBaseModel {
    void sendToGetToken(String url, String appkey, String password, IBaseCallBackWithMapResult callBack);

    void sendToGetConfig(String url, String schoolid, IBaseCallBackWithMapResult callBack);

    void sendToGetLoginFlag(InputLoginInfoBean inputLoginInfoBean, IBaseCallBackWithMapResult callBack);

    /**
     * Both of these take a map produced by an earlier request, together with the input bean.
     */
    void saveLoginInfo(InputLoginInfoBean inputLoginInfoBean, Map<String, Object> result, IBaseCallBack callBack);

    void setUserChatImage(InputLoginInfoBean inputLoginInfoBean, Map<String, Object> result, IBaseCallBack callBack);

    List<DBDistrict> parseProvinceList(List<String> pList);

    List<String> parseSchoolSelect(ArrayList<Object> result);

    List<DBSchool> parseSchoolSelectByArea(ArrayList<Object> result);

    List<UserSelectInfoJsonBean> parseUserSelectList(ArrayList<Object> result);
}
