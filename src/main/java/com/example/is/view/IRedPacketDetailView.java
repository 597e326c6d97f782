/*
 * A single callback that hands over the AllRedpacketBean, the GrabRedpacketBean list and the
 * RedPacketDetail bean together.
 */
package com.example.is.view;

import com.example.is.bean.jsonbean.RedPacketDetailJsonBean;

import java.util.ArrayList;

public interface IRedPacketDetailView extends IBaseView{
    void setRpDetails(RedPacketDetailJsonBean.AllRedpacketBean allRedpacketBean,
                      ArrayList<RedPacketDetailJsonBean.GrabRedpacketBean> grabRedpacketBeanArrayList,
                      RedPacketDetailJsonBean.RedPacketDetail commendBean);
}
