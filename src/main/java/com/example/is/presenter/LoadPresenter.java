/*
 * Runs the start-up sequence: it checks the server database version and, through two callbacks,
 * shows a sync dialog and lets the view continue with getSPInfoAndLogin whatever the outcome. It
 * can also fetch the login config and save login info, reporting config failures through loginFail
 * and save success through loginSuccess. Each callback updates the view only while one is
 * attached.
 */
package com.example.is.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.example.is.R;
import com.example.is.bean.login.InputLoginInfoBean;
import com.example.is.model.IBaseModel;
import com.example.is.model.LoadModel;
import com.example.is.view.ILoadView;

import java.util.Map;

public class LoadPresenter extends BasePresenter<ILoadView> {

	LoadModel mLoadModel;

	public LoadPresenter(Context context) {
		mLoadModel = new LoadModel(context);
	}

	/**
	 * Both callbacks go to the model together. dbVersionCallBack covers the version check and
	 * dbUpdateCallBack covers any following update.
	 */
	public void getServerDbVersion() {
		mLoadModel.getServerDbVersion(dbVersionCallBack, dbUpdateCallBack);
	}

	/**
	 * Success does nothing here. Progress shows the non-cancelable sync dialog, and failure goes
	 * straight to getSPInfoAndLogin without hiding loading.
	 */
	IBaseModel.IBaseCallBack dbVersionCallBack = new IBaseModel.IBaseCallBack() {

		@Override
		public void onSuccess() {

		}

		@Override
		public void onProgress() {
			if (isViewAttached()) {
				getView().showLoading(R.string.dialog_synchro, false);
			}
		}

		@Override
		public void onFail() {
			if (isViewAttached()) {
				getView().getSPInfoAndLogin();
			}
		}
	};

	/**
	 * Success and failure both end in getSPInfoAndLogin, so a failed sync still proceeds to login
	 * after a toast.
	 */
	IBaseModel.IBaseCallBack dbUpdateCallBack = new IBaseModel.IBaseCallBack() {

		@Override
		public void onSuccess() {
			if (isViewAttached()) {
				getView().hideLoading();
				getView().getSPInfoAndLogin();
			}
		}

		@Override
		public void onProgress() {

		}

		@Override
		public void onFail() {
			if (isViewAttached()) {
				getView().hideLoading();
				getView().showToastMsg(R.string.toast_synchro_fail);
				getView().getSPInfoAndLogin();
			}
		}
	};

	public void sendToGetConfig(String schoolValue, String tokenName) {
		mLoadModel.sendToGetConfig(schoolValue, tokenName, configCallBack);
	}
	
	/**
	 * A config failure is passed to loginFail with a network-error string instead of a toast.
	 */
	IBaseModel.IBaseCallBackWithMapResult configCallBack = new IBaseModel.IBaseCallBackWithMapResult() {

		@Override
		public void onSuccess(Map<String, Object> resultMap) {
			if (isViewAttached()) {
				getView().getLoginConfig(resultMap);
			}
		}

		@Override
		public void onFail() {
			if (isViewAttached()) {
				getView().loginFail(R.string.network_error);
			}
		}
	};
	
	/**
	 * Success hides loading and finishes the login. Failure only hides loading.
	 */
	IBaseModel.IBaseCallBack configSaveCallBack = new IBaseModel.IBaseCallBack() {

		@Override
		public void onSuccess() {
			if (isViewAttached()) {
				getView().hideLoading();
				getView().loginSuccess();
			}
		}
		
		@Override
		public void onProgress() {
			
		}

		@Override
		public void onFail() {
			if (isViewAttached()) {
				getView().hideLoading();
			}
		}
		
	};
	
	public void saveLoginInfo(InputLoginInfoBean inputLoginInfo, Map<String, Object> loginInfo) {
		// A missing, null or empty "appphoto" takes the chat-image branch.
		if (loginInfo.get("appphoto") == null || TextUtils.isEmpty(String.valueOf(loginInfo.get("appphoto")))) {
			mLoadModel.setUserChatImage(inputLoginInfo, loginInfo, configSaveCallBack);
		} else {
			mLoadModel.saveLoginInfo(inputLoginInfo, loginInfo, configSaveCallBack);
		}
	}
}
