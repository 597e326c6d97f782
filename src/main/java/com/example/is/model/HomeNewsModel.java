/*
 * Fetches weather with one asynchronous GET and reduces the JSON reply to a two-line string,
 * condition first, then temperature. The constructor ignores its context, and the model holds no
 * state.
 */
package com.example.is.model;

import android.content.Context;
import android.text.TextUtils;

import com.example.is.bean.jsonbean.TianqiJsonBean;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HomeNewsModel implements IHomeNewsModel {


    public HomeNewsModel(Context context) {

    }


    /**
     * 获取天气
     */
    @Override
    public void getWeather(String province, final IBaseCallBackWithStringResult weatherCallBack) {

        HttpUtils httpUtils = new HttpUtils();

        // The province argument is used as the whole request URL.
        httpUtils.send(HttpRequest.HttpMethod.GET, province, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

                weatherCallBack.onFail();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                TianqiJsonBean tianqiJsonBean = gson.fromJson(responseInfo.result, TianqiJsonBean.class);

                String tianqi = tianqiJsonBean.getType();
                String wendu = tianqiJsonBean.getWendu();

                // Both fields must be non-empty; for example type "Sunny" and wendu "25" give
                // "Sunny\n25". If either is null or empty, onFail is called instead.
                if (!TextUtils.isEmpty(tianqi) && !TextUtils.isEmpty(wendu)) {
                    String weather = tianqi + "\n" + wendu;
                    weatherCallBack.onSuccess(weather);
                } else {
                    weatherCallBack.onFail();
                }
            }
        });
    }

}
