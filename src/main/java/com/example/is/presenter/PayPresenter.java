/*
 * Creates a payment order through the model and passes the outcome to the view. Loading appears
 * before the request and is hidden on success or failure, as long as a view is attached.
 */
package com.example.is.presenter;

import com.example.is.R;
import com.example.is.model.IBaseModel;
import com.example.is.model.IPayModel;
import com.example.is.model.PayModel;
import com.example.is.view.IPayView;

import java.util.Map;

public class PayPresenter extends BasePresenter<IPayView> {
    
    IPayModel model = new PayModel();
    
    /**
     * The request is skipped completely if no view is attached at call time.
     */
    public void payToCreateOrder(String url,Map<String, Object> params){
    	if(isViewAttached()){
    		getView().showLoading(R.string.loading, false);
			model.createOrder(url, params, createOrderCallBack);
		}
    }
    
    /**
     * On success the raw order map goes to createOrderSucc. On failure the payment-failed toast is
     * shown.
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
