/*
 * Contract for a phone directory: fetch contact groups and fetch people, each from a caller-given
 * url and request map, returned as typed lists.
 */
package com.example.is.model;

import com.example.is.bean.jsonbean.PhoneGroupJsonBean;
import com.example.is.bean.setting.PersonBean;

import java.util.Map;

public interface IPhonePersonModel extends IBaseModel {

    void getPhoneGroupList(String url, Map<String, Object> map, IBaseCallBackWithListResult<PhoneGroupJsonBean> callBack);

    void getPhoneList(String url, Map<String, Object> map, IBaseCallBackWithListResult<PersonBean> callBack);

}
