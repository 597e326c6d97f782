/*
 * Presenter that looks up a user and uploads fingerprint data through FingerModel, sending results
 * to the attached IFingerView. Both callbacks are created in the constructor and stored in fields
 * declared after it, and each view call is guarded by isViewAttached.
 */
package com.example.is.presenter;

import android.content.Context;

import com.example.is.model.FingerModel;
import com.example.is.model.IFingerModel;
import com.example.is.view.IFingerView;

import java.util.Map;

public class FingerPresenter extends BasePresenter<IFingerView> {

FingerModel fingerModel;
    public FingerPresenter(Context context, String schoolip) {
        this.fingerModel = new FingerModel(schoolip, context);

        // A null or empty result map counts as failure and shows the same network retry message as
        // onFail.
        getUserInfoCB =new  IFingerModel.IFingerCallBack (){
            @Override public void onSuccess(Map<String, String> result ) {
               if(isViewAttached()){
                   if(result!=null&&result.size()>0){
                       getView().showToastMsg("查询成功");
                       getView().changeUserUI(result);
                   }else{
                       getView().showToastMsg("网络异常，请重试!");
                   }
               }
            }

            @Override public void onFail() {
               if(isViewAttached()){
                   getView().showToastMsg("网络异常，请重试!");
               }
            }

            @Override
            public void onProgress() {

            }
        };

        // Upload succeeds only when the map holds a non-empty "result" value, passed to
        // updataSucc; otherwise the retry message goes to changeText, while a transport failure
        // uses a toast instead.
        upFingerCB =new  IFingerModel.IFingerCallBack (){
            @Override public void onSuccess(Map<String, String> valueMap) {
                if(isViewAttached()){

                    if(valueMap!=null&&valueMap.size()>0){
                        String resultstr=valueMap.get("result");
                        if(resultstr!=null&&!resultstr.equals("")){
                            getView().updataSucc(resultstr);
                        }else{
                            getView().changeText("网络异常，请重试!");
                        }
                    }else{
                        getView().changeText("网络异常，请重试!");
                    }
                }
            }

            @Override public void onFail() {
                if(isViewAttached()){
                    getView().showToastMsg("网络异常，请重试!");
                }
            }

            @Override
            public void onProgress() {

            }
        };
    }
    IFingerModel.IFingerCallBack getUserInfoCB;
    IFingerModel.IFingerCallBack upFingerCB;

    /**
     * Both request methods do nothing while no view is attached, so no callback follows then.
     */
    public void getUserInfo(String schoolid, String teno){
        if(isViewAttached()){
            this.fingerModel.getUserInfo(schoolid,teno,getUserInfoCB);
        }
    }

    public void upFingerData(String schoolid, String userid, String finger, String teno, int fingerno){
        if(isViewAttached()){
              this.fingerModel.upFingerData(schoolid,userid,finger,teno,fingerno,upFingerCB);
        }
    }

}
