/*
 * Callbacks that show DBDistrict or DBSchool lists, each passed with an int needLocaion.
 */
package com.example.is.view;

import com.example.is.bean.login.DBDistrict;
import com.example.is.bean.login.DBSchool;

import java.util.List;

public interface ISchoolView extends IBaseView{
    void showDistrictFromDb(List<DBDistrict> list, int needLocaion);
    void showSchoolFromDb(List<DBSchool> list, int needLocaion);
}
