/*
 * Drives the login screen through a chain of asynchronous model calls: input validation and a
 * login-flag request, then token and config requests, then parsing of selection lists, then saving
 * the login info. Each model call gets one of the callback fields, and each callback checks
 * isViewAttached before using the view. Network failures hide the loading indicator and show a
 * toast. The schoolList field carries parsed schools from getSchoolSelectInfoList to the
 * database-update callback, so that call has to run first.
 */
package com.example.is.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.example.is.R;
import com.example.is.bean.jsonbean.UserSelectInfoJsonBean;
import com.example.is.bean.login.DBDistrict;
import com.example.is.bean.login.DBSchool;
import com.example.is.bean.login.InputLoginInfoBean;
import com.example.is.model.IBaseModel;
import com.example.is.model.LoadModel;
import com.example.is.model.LoginNewModel;
import com.example.is.view.IInputUserAndPwdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InputUserAndPwdPresenter extends BasePresenter<IInputUserAndPwdView> {

	LoginNewModel mLoginModel;
	LoadModel mLoadModel;
	private List<String> schoolList;
	Context mContext;

	public InputUserAndPwdPresenter(Context mContext) {
		this.mContext = mContext;
		mLoginModel = new LoginNewModel(mContext);
		mLoadModel = new LoadModel(mContext);
	}

	/**
	 * Checks run in order and stop at the first failure. A null bean, or one whose userId, phone
	 * and userName are all empty, gives the name toast. A single non-empty identifier passes; for
	 * example, empty userId and phone with userName "a" passes. An empty password then gives its
	 * own toast. If the view is detached, nothing happens, not even a request.
	 */
	public void sendToGetLoginFlag(InputLoginInfoBean inputLoginInfo) {
		if (isViewAttached()) {
			if(inputLoginInfo == null) {
				getView().showToastMsg(R.string.toast_namenull);
			} else if (TextUtils.isEmpty(inputLoginInfo.getUserId()) && TextUtils.isEmpty(inputLoginInfo.getPhone()) && TextUtils.isEmpty(inputLoginInfo.getUserName())) {
				getView().showToastMsg(R.string.toast_namenull);
			} else if (TextUtils.isEmpty(inputLoginInfo.getPassword())) {
				getView().showToastMsg(R.string.toast_mimanull);
			} else {
				getView().showLoading(loginLoadingResId, false);
				mLoginModel.sendToGetLoginFlag(inputLoginInfo, loginFlagCallBack);
			}
		}
	}
	
	/**
	 * These field initializers run before the constructor body, so the callbacks already exist
	 * when any public method is called.
	 */
	int loginLoadingResId = R.string.login_next;
	int loginError = R.string.loginError;
	/**
	 * On success the loading indicator is left showing and the phone input is hidden before the
	 * result map goes to the view. Only the failure path hides loading.
	 */
	IBaseModel.IBaseCallBackWithMapResult loginFlagCallBack = new IBaseModel.IBaseCallBackWithMapResult() {

		@Override
		public void onSuccess(Map<String, Object> resultMap) {
			if (isViewAttached()) {
				getView().hideInputPhone();
				getView().getLoginFlag(resultMap);
			}
		}

		@Override
		public void onFail() {
			if (isViewAttached()) {
				getView().hideLoading();
				getView().showToastMsg(R.string.network_error);
			}
		}
	};

	/**
	 * No attach check happens before the request. tokenCallBack checks attachment when the result
	 * comes back.
	 */
	public void sendToGetToken(String schoolId, String userId, String appname) {
		mLoginModel.sendToGetToken(schoolId, userId, appname, tokenCallBack);
	}
	
	IBaseModel.IBaseCallBackWithMapResult tokenCallBack = new IBaseModel.IBaseCallBackWithMapResult() {

		@Override
		public void onSuccess(Map<String, Object> resultMap) {
			if (isViewAttached()) {
				getView().getLoginToken(resultMap);
			}
		}

		@Override
		public void onFail() {
			if (isViewAttached()) {
				getView().hideLoading();
				getView().showToastMsg(R.string.network_error);
			}
		}
	};

	public void sendToGetConfig(String schoolValue, String tokenName) {
		mLoginModel.sendToGetConfig(schoolValue, tokenName, configCallBack);
	}
	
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
				getView().hideLoading();
				getView().showToastMsg(R.string.network_error);
			}
		}
	};
	
	public void getUserSelectInfoList(ArrayList<Object> resultList) {
		List<UserSelectInfoJsonBean> userSelectList = mLoginModel.parseUserSelectList(resultList);
		if (isViewAttached()) {
			getView().hideLoading();
			getView().showUserSelectView(userSelectList);
		}
	}

	/**
	 * The parsed schools are kept in a field because dbUpdateCallBack re-parses provinces from
	 * them later. An empty province list, for example before the local school data is filled,
	 * triggers a database update instead of showing the selector.
	 */
	public void getSchoolSelectInfoList(ArrayList<Object> resultList) {
		schoolList = mLoginModel.parseSchoolSelect(resultList);
		List<DBDistrict> provinceList = mLoginModel.parseProvinceList(schoolList);
		if (provinceList.size() == 0) {
			mLoadModel.updateSchoolDb(dbUpdateCallBack);
		} else {
			showSchoolSelectView(schoolList, provinceList);
		}
	}

	IBaseModel.IBaseCallBack dbUpdateCallBack = new IBaseModel.IBaseCallBack() {

		@Override
		public void onSuccess() {
			// Provinces are parsed again after the update, and the selector is shown even if the
			// result is still empty.
			List<DBDistrict> provinceList = mLoginModel.parseProvinceList(schoolList);
			showSchoolSelectView(schoolList, provinceList);
		}

		@Override
		public void onProgress() {
			
		}

		@Override
		public void onFail() {
			if (isViewAttached()) {
				getView().hideLoading();
				getView().showToastMsg(R.string.toast_synchro_fail);
			}
		}
	};

	/**
	 * The parameter hides the field of the same name. This overload passes provinces first, unlike
	 * the single-list call used for area results.
	 */
	private void showSchoolSelectView(List<String> schoolList, List<DBDistrict> provinceList) {
		if (isViewAttached()) {
			getView().hideLoading();
			getView().showSchoolSelectView(provinceList, schoolList);
		}
	}

	public void getSchoolSelectInfoListByArea(ArrayList<Object> resultList) {
		List<DBSchool> schoolList = mLoginModel.parseSchoolSelectByArea(resultList);
		if (isViewAttached()) {
			getView().hideLoading();
			getView().showSchoolSelectView(schoolList);
		}
	}

	/**
	 * Used by both branches of saveLoginInfo. Success ends the login, while failure only hides
	 * loading and shows no message.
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
	
	/**
	 * Throws if loginInfo is null. A missing, null or empty "appphoto" value takes the chat-image
	 * branch.
	 */
	public void saveLoginInfo(InputLoginInfoBean inputLoginInfo, Map<String, Object> loginInfo) {
		if (loginInfo.get("appphoto") == null || TextUtils.isEmpty(String.valueOf(loginInfo.get("appphoto")))) {
			mLoginModel.setUserChatImage(inputLoginInfo, loginInfo, configSaveCallBack);
		} else {
			mLoginModel.saveLoginInfo(inputLoginInfo, loginInfo, configSaveCallBack);
		}
	}
	
}
