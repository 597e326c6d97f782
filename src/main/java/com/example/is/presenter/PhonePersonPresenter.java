/*
 * Loads phone-book groups and the people in them through the model and hands each list to the
 * view. Requests start only while a view is attached, and each callback checks attachment again
 * before updating the view. Failures show a connection-error toast.
 */
package com.example.is.presenter;

import com.example.is.R;
import com.example.is.bean.jsonbean.PhoneGroupJsonBean;
import com.example.is.bean.setting.PersonBean;
import com.example.is.model.IBaseModel;
import com.example.is.model.IPhonePersonModel;
import com.example.is.model.PhonePersonModel;
import com.example.is.view.IPhonePersonView;

import java.util.ArrayList;
import java.util.Map;

public class PhonePersonPresenter extends BasePresenter<IPhonePersonView> {
    
    IPhonePersonModel model = new PhonePersonModel();
    
    /**
     * No loading indicator is shown here. The group list goes to the view unchanged.
     */
    public void getPhoneGroup(String url, Map<String, Object> params){
    	if(isViewAttached()){
    		model.getPhoneGroupList(url, params, getGroupCallBack);
    	}
    }
    
	IBaseModel.IBaseCallBackWithListResult<PhoneGroupJsonBean> getGroupCallBack = new IBaseModel.IBaseCallBackWithListResult<PhoneGroupJsonBean>() {

        public void onSuccess(ArrayList<PhoneGroupJsonBean> resultList) {
        	if(isViewAttached()){
        		getView().setPhoneGroup(resultList);
        	}
        }

        public void onFail() {
        	if(isViewAttached()){
                getView().showToastMsg(R.string.connection_error);
			}
        }
    };
    
    /**
     * Same guard as getPhoneGroup. The result comes back through getPhonePersonCallBack.
     */
    public void getPhonePerson(String url, Map<String, Object> params){
    	if(isViewAttached()){
    		model.getPhoneList(url, params, getPhonePersonCallBack);
    	}
    }
    
	/**
	 * finishRefreshing runs on success and on failure, so a refresh gesture always ends. The group
	 * callback does not call it.
	 */
	IBaseModel.IBaseCallBackWithListResult<PersonBean> getPhonePersonCallBack = new IBaseModel.IBaseCallBackWithListResult<PersonBean>() {

        public void onSuccess(ArrayList<PersonBean> resultList) {
        	if(isViewAttached()){
        		 getView().setPhonePersonList(resultList);
                 getView().finishRefreshing();
        	}
        }

        public void onFail() {
        	if(isViewAttached()){
                getView().showToastMsg(R.string.connection_error);
                getView().finishRefreshing();
			}
        }
    };
    
}
