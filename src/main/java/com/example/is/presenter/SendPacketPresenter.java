/*
 * Submits a request to pay for and send a red packet and reports the outcome to the send view. A
 * loading indicator stays up while the request runs.
 */
package com.example.is.presenter;

import com.example.is.R;
import com.example.is.model.IBaseModel;
import com.example.is.model.ISendRedPacketModel;
import com.example.is.model.SendRedPacketModel;
import com.example.is.view.ISendRedPacketView;

import java.util.Map;

public class SendPacketPresenter extends BasePresenter<ISendRedPacketView>
{
	ISendRedPacketModel model = new SendRedPacketModel();
	
	public void payToSendRedPacket(String url, Map<String, Object> requestMap)
	{
		if (isViewAttached())
		{
			// The indicator is shown before the request, and both callback branches hide it, but
			// only while the view is still attached.
			getView().showLoading(R.string.loading, false);
			model.sendRedPacket(url, requestMap, sendRedPacketCallBack);
		}
	}
	
	IBaseModel.IBaseCallBackWithMapResult sendRedPacketCallBack = new IBaseModel.IBaseCallBackWithMapResult()
	{
		@Override
		public void onSuccess(Map<String, Object> resultMap)
		{
			if (isViewAttached())
			{
				getView().hideLoading();
				getView().createRedPacketSucc(resultMap);
			}
		}
		
		@Override
		public void onFail()
		{
			if (isViewAttached())
			{
				getView().hideLoading();
				// Failure hides the loading indicator first and then shows the payment-failure
				// message from resources.
				getView().showToastMsg(R.string.pay_false);
			}
		}
	};
}
