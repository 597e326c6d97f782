/*
 * Gson target that pairs a boolean "flag" with an optional GrabRedPacketDetailJsonBean under
 * "redPacketDetail". When their keys are missing, flag stays false and the detail stays null.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

public class GrabRedPacketJsonBean {
	@SerializedName("flag")
	private boolean flag;
	@SerializedName("redPacketDetail")
	private GrabRedPacketDetailJsonBean redPacketDetail;
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public GrabRedPacketDetailJsonBean getRedPacketDetail() {
		return redPacketDetail;
	}
	public void setRedPacketDetail(GrabRedPacketDetailJsonBean redPacketDetail) {
		this.redPacketDetail = redPacketDetail;
	}
	
	
}
