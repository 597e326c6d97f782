/*
 * Presenter for account login and logout that passes requests to AccoutManagerModel and reports
 * back to the attached IAccoutView. The three callbacks are built once in the constructor and
 * check isViewAttached before touching the view, so replies arriving after detach are dropped.
 * saveLoginInfo also stops the service whose intent ServiceHolder holds and clears that intent.
 */
package com.example.is.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.is.R;
import com.example.is.bean.login.InputLoginInfoBean;
import com.example.is.bean.setting.DBAccount;
import com.example.is.model.AccoutManagerModel;
import com.example.is.model.IBaseModel;
import com.example.is.service.ServiceHolder;
import com.example.is.view.IAccoutView;

import java.util.Map;

/**
 * P层，有时候也叫作Manager，主要是负责管理登录实体
 */
public class AccoutManagerPresenter extends BasePresenter<IAccoutView> {

    Context mContext;

    AccoutManagerModel mAccountModel;

    int loginLoadingResId = R.string.login_next;

    IBaseModel.IBaseCallBackWithMapResult configCallBack;

    IBaseModel.IBaseCallBack configSaveCallBack;

    IBaseModel.IBaseCallBack mLogoutCallBack;

    public AccoutManagerPresenter(Context context) {
        mAccountModel = new AccoutManagerModel(context);
        this.mContext = context;
        // Config results go straight to the view; a failure is shown as a network error.
        this.configCallBack = new IBaseModel.IBaseCallBackWithMapResult() {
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

        // Loading is hidden on both outcomes, but only success reports loginSuccess.
        this.configSaveCallBack = new IBaseModel.IBaseCallBack() {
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

        // Logout success lets the view finish; failure shows an error toast and leaves the view as
        // it is.
        this.mLogoutCallBack = new IBaseModel.IBaseCallBack() {
            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    getView().logoutFinish();
                }
            }

            @Override
            public void onProgress() {

            }

            @Override
            public void onFail() {
                if (isViewAttached()) {
                    getView().showToastMsg(R.string.toast_log_out_error);
                }
            }
        };
    }

    /**
     * Saves the login data through one of two model calls, both reporting to configSaveCallBack.
     */
    public void saveLoginInfo(InputLoginInfoBean inputLoginInfo, Map<String, Object> loginInfo) {
        // A missing, null or empty "appphoto" takes the setUserChatImage branch.
        if(loginInfo.get("appphoto") == null || TextUtils.isEmpty(String.valueOf(loginInfo.get("appphoto")))){
            mAccountModel.setUserChatImage(inputLoginInfo, loginInfo, configSaveCallBack);
        }else{
            mAccountModel.saveLoginInfo(inputLoginInfo, loginInfo, configSaveCallBack);
        }
        // Stopping the service and clearing the stored intent keeps a later call from trying to
        // stop it again.
        if(ServiceHolder.getInstance().getHxServiceIntent() != null){
            Log.e("guggle","停止了hxservice");
            mContext.stopService(ServiceHolder.getInstance().getHxServiceIntent());
            ServiceHolder.getInstance().setHxServiceIntent(null);
        }
    }

    public void sendToGetConfig(String appname, String token) {
        mAccountModel.sendToGetConfig(appname, token, this.configCallBack);
    }

    /**
     * The model is called only while a view is attached, so a detached presenter skips logout
     * entirely.
     */
    public void logoutAndClearDb(DBAccount mAccount) {
        if(isViewAttached()){
            mAccountModel.logoutAndClearDb(mAccount, this.mLogoutCallBack);
        }
    }

    public void clearDb(DBAccount mAccount) {
        if(isViewAttached()){
            // The success toast is shown as soon as clearDb returns, with no callback involved.
            mAccountModel.clearDb(mAccount);
            getView().showToastMsg(R.string.toast_delete_success);
        }
    }

}
