/*
 * Contract for creating a payment order whose details come back as a map.
 */
package com.example.is.model;

import java.util.Map;

public interface IPayModel extends IBaseModel {


    void createOrder(String url, Map<String, Object> map, IBaseCallBackWithMapResult callBack);
}
