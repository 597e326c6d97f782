/*
 * Presenter for changing a password: it shows a loading indicator, calls ChangePsdModel, and
 * reports the server's message back to the IChangePsdView.
 */
package com.example.is.presenter;

import android.content.Context;

import com.example.is.R;
import com.example.is.model.ChangePsdModel;
import com.example.is.model.IChangePsdModel;
import com.example.is.view.IChangePsdView;

public class ChangePsdPresenter extends BasePresenter<IChangePsdView> {
    private IChangePsdModel model;
    private IChangePsdModel.IChangePsdCallback changePsdCallback;

    public ChangePsdPresenter(Context context, String schoolIP) {
        model = new ChangePsdModel(schoolIP, context);
        // On success the view hides loading, logs out and then shows the message; on failure it
        // only hides loading and shows it.
        this.changePsdCallback = new IChangePsdModel.IChangePsdCallback() {
            @Override
            public void onSuccess(String result) {
                if(isViewAttached()){
                    getView().hideLoading();
                    getView().logout();
                    getView().showToastMsg(result);
                }
            }

            @Override
            public void onFail(String result) {
                if(isViewAttached()){
                    getView().hideLoading();
                    getView().showToastMsg(result);
                }
            }
        };
    }

    public void changePsd(String schoolId, String userId, String oldPsd, String newPsd){
        if(isViewAttached()){
            // The loading text and false flag go to the view as given; nothing is sent while no
            // view is attached.
            getView().showLoading(R.string.load_change_psd,false);
            this.model.changePsd(schoolId, userId, oldPsd, newPsd, this.changePsdCallback);
        }
    }
}
