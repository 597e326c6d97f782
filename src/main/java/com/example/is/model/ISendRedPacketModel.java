/*
 * Declares a single call that takes a URL, a request map and a map-result callback.
 */
package com.example.is.model;

import java.util.Map;

public interface ISendRedPacketModel extends IBaseModel{

    void sendRedPacket(String url, Map<String,Object> requestMap, IBaseCallBackWithMapResult callback);
}
