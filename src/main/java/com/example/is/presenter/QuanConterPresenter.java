/*
 * Loads a user's paged list of posts and profile data through the model. Results refresh the list
 * and the header view, and both outcomes end the refresh and loading state. The callback updates
 * the view only while one is attached.
 */
package com.example.is.presenter;

import android.content.Context;

import com.example.is.bean.quan.QuanItem;
import com.example.is.model.IQuanModel;
import com.example.is.model.QuanModel;
import com.example.is.view.IQuanConterView;

import java.util.ArrayList;
import java.util.HashMap;

public class QuanConterPresenter extends BasePresenter<IQuanConterView> {

	private QuanModel mQuanModel;

	public QuanConterPresenter(Context mContext,String schoolIP) {
	    mQuanModel = new QuanModel(mContext);

	}
	
	/**
	 * pageNo goes to the model unchanged. No request is made without an attached view.
	 */
	public void getConterInfo(String url,int pageNo,String userID){
    	if(isViewAttached()){
    		mQuanModel.getListByUser(url, pageNo, userID, mGetUserListCallBack);
    	}
	}
	
	/**
	 * Both paths call RefreshComplete and hideLoading first. Failure shows a fixed string rather
	 * than a resource id, and success sets the list before the header.
	 */
	IQuanModel.IGetUserListCallBack mGetUserListCallBack =  new IQuanModel.IGetUserListCallBack() {
		
		@Override
		public void onSuccess(ArrayList<QuanItem> resultItems,
				HashMap<String, Object> userInfo) {
			if (isViewAttached()) {
				getView().RefreshComplete();
				getView().hideLoading();
				getView().refreshList(resultItems);
				getView().setHeadView(userInfo);
			}
		}
		
		@Override
		public void onFail() {
			if (isViewAttached()) {
				getView().RefreshComplete();
				getView().hideLoading();
				getView().showToastMsg("数据获取失败");
			}
		}
	};
	
	
}
