/*
 * Callbacks that end a refresh and hand the screen PersonBean entries and PhoneGroupJsonBean
 * groups.
 */
package com.example.is.view;

import com.example.is.bean.jsonbean.PhoneGroupJsonBean;
import com.example.is.bean.setting.PersonBean;

import java.util.ArrayList;

public interface IPhonePersonView extends IBaseView{
    void finishRefreshing();
    void setPhonePersonList(ArrayList<PersonBean> groups);
    void setPhoneGroup(ArrayList<PhoneGroupJsonBean> phoneGroupJsonBeanArrayList);
}
