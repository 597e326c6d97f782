/*
 * Contract for changing a password, with a callback that carries the server message on both
 * success and failure.
 */
package com.example.is.model;

public interface IChangePsdModel extends IBaseModel {
    public void changePsd(String sl_id, String userID, String oldpwd, String newpwd, IChangePsdCallback callback);


    public interface IChangePsdCallback {
        public void onSuccess(String msg);

        public void onFail(String msg);
    }

}
