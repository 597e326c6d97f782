/*
 * Contract for fingerprint requests whose results arrive as a flat string map.
 */
package com.example.is.model;

import java.util.Map;

public interface IFingerModel extends IBaseModel {
    void getUserInfo(String schoolid, String teno, IFingerCallBack callBack);

    void upFingerData(String schoolid, String userid, String finger, String teno, int fingerno, IFingerCallBack callBack);

    /**
     * Unlike IBaseCallBack, success carries the server reply as string keys and values.
     */
    public interface IFingerCallBack {
        void onProgress();

        void onSuccess(Map<String, String> result);

        void onFail();
    }
}
