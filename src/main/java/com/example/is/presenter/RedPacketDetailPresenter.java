/*
 * Loads a red packet's details and splits the model's result map into three parts for the view.
 * Failure shows a network-error toast, and nothing reaches the view once it has detached.
 */
package com.example.is.presenter;

import com.example.is.R;
import com.example.is.bean.jsonbean.RedPacketDetailJsonBean;
import com.example.is.model.IBaseModel;
import com.example.is.model.IRedPacketDetailModel;
import com.example.is.model.RedPacketDetailModel;
import com.example.is.view.IRedPacketDetailView;

import java.util.ArrayList;
import java.util.Map;

public class RedPacketDetailPresenter extends BasePresenter<IRedPacketDetailView>
{
	/**
	 * The model is created when the presenter is constructed and is used for every detail request.
	 */
	IRedPacketDetailModel model = new RedPacketDetailModel();
	
	public void getDetails(String url, Map<String,Object> requestMap)
	{
		if (isViewAttached())
		{
			model.getRedPacketDetail(url, requestMap, getDetailsCallback);
		}
	}
	
	IBaseModel.IBaseCallBackWithMapResult getDetailsCallback = new IBaseModel.IBaseCallBackWithMapResult()
	{
		@Override
		public void onSuccess(Map<String, Object> resultMap)
		{
			if (isViewAttached())
			{
				// The map is read by three fixed keys. A missing key gives null, which reaches
				// setRpDetails as is, and a value of another type throws ClassCastException at
				// these casts.
				ArrayList<RedPacketDetailJsonBean.GrabRedpacketBean> list = (ArrayList<RedPacketDetailJsonBean.GrabRedpacketBean>) resultMap.get("grab_list");
				RedPacketDetailJsonBean.AllRedpacketBean redPacket = (RedPacketDetailJsonBean.AllRedpacketBean) resultMap.get("all_detail");
				RedPacketDetailJsonBean.RedPacketDetail grabRedPacket = (RedPacketDetailJsonBean.RedPacketDetail) resultMap.get("grab_detail");
				// The argument order (overall packet, grab list, grab detail) differs from the
				// order in which the values are read above.
				getView().setRpDetails(redPacket, list, grabRedPacket);
			}
		}
		
		@Override
		public void onFail()
		{
			if (isViewAttached())
			{
				getView().showToastMsg(R.string.network_error);
			}
		}
	};
}
