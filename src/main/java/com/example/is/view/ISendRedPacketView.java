/*
 * Callbacks for creating and for sending a red packet, each with a result map.
 */
package com.example.is.view;

import java.util.Map;

public interface ISendRedPacketView extends IBaseView{
    void createRedPacketSucc(Map<String, Object> resultMap);
    void senRedPacketSucc(Map<String, Object> resultMap);
}
