/*
 * Posts a password change to the school server and turns the reply into a message for the caller.
 * The URL is the stored school address followed by a path from string resources, and the four
 * values go in the POST body. The reply is parsed as a JSON flag object. Flag "1" passes its msg
 * to onSuccess, any other flag passes msg to onFail, and an unparseable or empty reply passes the
 * raw body to onFail.
 */
package com.example.is.model;

import android.content.Context;

import com.example.is.R;
import com.example.is.bean.jsonbean.IntFlagJsonBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class ChangePsdModel implements IChangePsdModel {
    /**
     * Base server address; the resource path is appended directly, with no separator added.
     */
    private String schoolIP;
    private Context context;

    public ChangePsdModel(String schoolIP, Context context) {
        this.schoolIP = schoolIP;
        this.context = context;
    }

    /**
     * 修改密码
     *
     * @param sl_id    服务器编号
     * @param userID   用户id
     * @param oldpwd   旧密码
     * @param newpwd   新密码
     * @param callback
     */
    @Override
    public void changePsd(String sl_id, String userID, String oldpwd, String newpwd, final IChangePsdCallback callback) {
        HttpUtils http = new HttpUtils();

        String url = schoolIP + context.getString(R.string.method_change_psd);

        RequestParams params = new RequestParams();

        params.addBodyParameter("sl_id", sl_id);
        params.addBodyParameter("userID", userID);
        params.addBodyParameter("oldpwd", oldpwd);
        params.addBodyParameter("newpwd", newpwd);

        http.send(HttpRequest.HttpMethod.POST, url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                        // Network errors pass only the library's message string on, not the
                        // exception.
                        callback.onFail(arg1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {

                        Gson gson = new Gson();
                        IntFlagJsonBean jsonBean = null;
                        try {
                            // A JsonParseException is caught and leaves jsonBean null; Gson also
                            // returns null for an empty body, and both cases reach the raw-body
                            // failure below.
                            jsonBean = gson.fromJson(arg0.result, IntFlagJsonBean.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        if (jsonBean == null) {
                            callback.onFail(arg0.result);
                            return;
                        }

                        // Calling equals on the literal keeps a null flag from throwing; a null
                        // flag counts as failure.
                        if ("1".equals(jsonBean.getFlag())) {
                            callback.onSuccess(jsonBean.getMsg());
                        } else {
                            callback.onFail(jsonBean.getMsg());
                        }
                    }
                });

    }
}
