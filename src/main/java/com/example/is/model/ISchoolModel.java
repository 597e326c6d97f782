/*
 * Holds four level constants, running from province through city and county to school, and two
 * callback contracts: one delivers a school list or a failure, the other only signals success.
 */
package com.example.is.model;

import com.example.is.bean.webservice.School;

import java.util.List;

public interface ISchoolModel extends IBaseModel{

    /** 省一级 */
    public static final int UI_TYPE_PRONVINCE = 0;
    /** 市一级 */
    public static final int UI_TYPE_CITY = 1;
    /** 区县一级 */
    public static final int UI_TYPE_COUNTY = 2;
    /** 学校一级 */
    public static final int UI_TYPE_SCHOOL = 3;

    interface IGetSchoolListCallBack{
        void onSuccess(List<School> resultList);
        void onFail();
    }

    interface IShowDistrictCallBack{
        void onSuccess();
    }
}
