/*
 * Creates an order for a point-payment red packet through the model and reports the result to the
 * view. Loading is shown before the request and hidden on either outcome, while a view is
 * attached.
 */
package com.example.is.presenter;

import com.example.is.R;
import com.example.is.model.IBaseModel;
import com.example.is.model.IPayJifenModel;
import com.example.is.model.PayJifenModel;
import com.example.is.view.IPayJifenView;

import java.util.Map;

public class PayJifenPresenter extends BasePresenter<IPayJifenView> {
    
    IPayJifenModel model = new PayJifenModel();
    
    /**
     * When no view is attached, neither loading is shown nor the order request sent.
     */
    public void payToSendRedPacket(String url,Map<String, Object> params){
    	if(isViewAttached()){
    		getView().showLoading(R.string.loading, false);
			model.createOrder(url, params, createOrderCallBack);
		}
    }
    
    /**
     * Success hands the order map to the view. Failure shows the payment-failed toast, and both
     * hide loading first.
     */
    IBaseModel.IBaseCallBackWithMapResult createOrderCallBack = new IBaseModel.IBaseCallBackWithMapResult() {
		
		@Override
		public void onSuccess(Map<String, Object> resultMap) {
			if(isViewAttached()){
				getView().hideLoading();
				getView().createOrderSucc(resultMap);
			}
		}
		
		@Override
		public void onFail() {
			if(isViewAttached()){
				getView().hideLoading();
				getView().showToastMsg(R.string.pay_false);
			}
		}
	};
	
}
