/*
 * Contract for a points payment: create an order that returns a map, then report the payment so
 * points are added.
 */
package com.example.is.model;

import java.util.Map;

public interface IPayJifenModel extends IBaseModel {
    void createOrder(String url, Map<String, Object> map, IBaseCallBackWithMapResult callBack);

    void paySuccAndAddJifen(String url, Map<String, Object> map, IBaseCallBack callBack);
}
