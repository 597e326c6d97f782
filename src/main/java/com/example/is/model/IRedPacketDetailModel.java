/*
 * Declares the contract for fetching red packet details, with the results delivered as a map.
 */
package com.example.is.model;

import java.util.Map;

/**
 * 获取红包详情的接口
 */
public interface IRedPacketDetailModel extends IBaseModel {

    public void getRedPacketDetail(String url, Map<String,Object> requestMap, IBaseCallBackWithMapResult callback);
}
