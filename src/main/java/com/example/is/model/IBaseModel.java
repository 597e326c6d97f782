/*
 * Holds the shared login status codes and the callback shapes that model classes use to report
 * asynchronous results, one for each result kind: none, a string, a map or a typed list.
 */
package com.example.is.model;

import java.util.ArrayList;
import java.util.Map;

public interface IBaseModel {
    /**
     * 0代表未登陆
     * 1代表正在登录
     * 2代表普通登录成功
     * 3代表多人登录需要选择身份
     * -1代表登陆失败
     */
    int STATUS_NORMAL = 0;
    int STATUS_VERIFY_ING = 1;
    int STATUS_SUCCESS = 2;
    int STATUS_SUCCESS_MANY_PERSON = 3;
    int STATUS_FAIL = -1;

    /**
     * The implementations in this document call onSuccess or onFail on this callback; none calls
     * onProgress.
     */
    public interface IBaseCallBack {

        void onProgress();

        void onSuccess();

        void onFail();
    }

    public interface IBaseCallBackWithStringResult {
        void onSuccess(String result);

        void onFail();
    }

    public interface IBaseCallBackWithMapResult {
        void onSuccess(Map<String, Object> result);

        void onFail();
    }

    /**
     * Results are typed as ArrayList, not List, so implementations must build an ArrayList.
     */
    public interface IBaseCallBackWithListResult<T> {
        void onSuccess(ArrayList<T> result);

        void onFail();
    }
}
