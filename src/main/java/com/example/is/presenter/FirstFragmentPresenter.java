/*
 * Presenter that sets up chat: it asks ChatModel to create the chat user and the group, forwarding
 * each outcome to IFirstFragmentView. Both callbacks are field initializers, so they exist before
 * the constructor body runs.
 */
package com.example.is.presenter;

import com.example.is.R;
import com.example.is.model.ChatModel;
import com.example.is.model.IBaseModel;
import com.example.is.model.IChatModel;
import com.example.is.view.IFirstFragmentView;

import java.util.Map;

public class FirstFragmentPresenter extends BasePresenter<IFirstFragmentView> {

    IChatModel model;

    public FirstFragmentPresenter() {
        this.model = new ChatModel();
    }

    IBaseModel.IBaseCallBackWithMapResult initUserCallBack = new IBaseModel.IBaseCallBackWithMapResult() {
        @Override
        public void onSuccess(Map<String, Object> resultMap) {
            if (isViewAttached()) {
                // String.valueOf turns a missing huanxinID or password into the text "null", which
                // the view then receives.
                String userid = String.valueOf(resultMap.get("huanxinID"));
                String password = String.valueOf(resultMap.get("password"));
                getView().initChatUserSucc(userid, password);
            }
        }

        @Override
        public void onFail() {
            // A failure in either step hides loading and shows the network error; success leaves
            // loading to the view.
            if(isViewAttached()){
                getView().hideLoading();
                getView().showToastMsg(R.string.network_error);
            }
        }
    };

    IBaseModel.IBaseCallBack initGroupCallBack = new IBaseModel.IBaseCallBack() {
        @Override
        public void onSuccess() {
            if (isViewAttached()) {
                getView().initGroupSucc();
            }
        }

        @Override
        public void onProgress() {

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
     * Requests are sent only while a view is attached.
     */
    public void initChatUser(String url, Map<String, Object> map) {
        if (isViewAttached()) {
            this.model.initUser(url, map, this.initUserCallBack);
        }
    }

    public void initChatGroup(String url, Map<String, Object> map) {
        if (isViewAttached()) {
            this.model.initGroup(url, map, this.initGroupCallBack);
        }
    }
}
