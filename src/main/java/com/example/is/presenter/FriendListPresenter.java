/*
 * Presenter that loads the friend list through ChatModel and hands it to IFriendListView.
 */
package com.example.is.presenter;

import com.example.is.R;
import com.example.is.bean.chat.ChatFriend;
import com.example.is.model.ChatModel;
import com.example.is.model.IBaseModel;
import com.example.is.model.IChatModel;
import com.example.is.view.IFriendListView;

import java.util.ArrayList;
import java.util.Map;

public class FriendListPresenter extends BasePresenter<IFriendListView> {

    private IChatModel model;

    public FriendListPresenter() {
        this.model = new ChatModel();
    }

    /**
     * finishRefreshing runs on both success and failure, so an attached view stops refreshing
     * whichever way the model answers.
     */
    IBaseModel.IBaseCallBackWithListResult<ChatFriend> callBack = new IBaseModel.IBaseCallBackWithListResult<ChatFriend>() {
        @Override
        public void onSuccess(ArrayList<ChatFriend> resultList) {
            if (isViewAttached()) {
                getView().setPhonePersonList(resultList);
                getView().finishRefreshing();
            }
        }

        @Override
        public void onFail() {
            if (isViewAttached()) {
                getView().showToastMsg(R.string.network_error);
                getView().finishRefreshing();
            }
        }
    };

    /**
     * Skipped entirely when no view is attached, in which case refreshing is not finished here
     * either.
     */
    public void getFriendList(String url, Map<String, Object> requestMap) {
        if (isViewAttached()) {
            model.getFriendList(url, requestMap, callBack);
        }
    }
}
