/*
 * Contract for fetching a weather summary, reported through the shared string callback.
 */
package com.example.is.model;

public interface IHomeNewsModel extends IBaseModel {

    /**
     * 获取天气
     */
    void getWeather(String province, IBaseCallBackWithStringResult weatherCallBack);

}
