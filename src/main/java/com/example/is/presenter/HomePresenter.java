/*
 * Asks the weather model for a city's weather and pushes the returned text to the home view. A
 * single callback object handles every request, and it only touches the view while one is
 * attached.
 */
package com.example.is.presenter;

import android.content.Context;

import com.example.is.model.HomeNewsModel;
import com.example.is.model.IBaseModel;
import com.example.is.view.IHomeView;

public class HomePresenter extends BasePresenter<IHomeView> {

	private Context mContext;private HomeNewsModel mHomeNewsModel;

	public HomePresenter(Context context){
		mContext = context;
		mHomeNewsModel = new HomeNewsModel(context);
	}
    
   	/**
   	 * Shared by all getWeather calls. A result that arrives after the view has detached is
   	 * dropped. A failed request leaves the view unchanged.
   	 */
   	private IBaseModel.IBaseCallBackWithStringResult weatherCallBack = new IBaseModel.IBaseCallBackWithStringResult() {
        public void onSuccess(String resultString) {
        	if(isViewAttached()){
    			getView().showWeather(resultString);
        	}
        }

        public void onFail() {

        }
    };
    
    public void getWeather(String cityname){
    	mHomeNewsModel.getWeather(cityname, weatherCallBack);
    }
    
    
}
