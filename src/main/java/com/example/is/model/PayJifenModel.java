/*
 * Posts payment requests through xUtils and turns the replies into callback results.
 * paySuccAndAddJifen sends five body fields and reports success only when the reply's flag is
 * true. createOrder sends ten fields and returns the server's result under payresult. When payfor
 * is VIP, it also adds the tradeno found inside the reply's attach JSON as rp_id. Neither method
 * keeps any state between calls.
 */
package com.example.is.model;

import com.example.is.bean.jsonbean.FlagJsonBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class PayJifenModel implements IPayJifenModel {

    @Override
    public void paySuccAndAddJifen(String url, Map<String,Object> requestMap,final IBaseCallBack callBack) {
        HttpUtils http=new HttpUtils();
        RequestParams params=new RequestParams();
        // String.valueOf turns a missing map entry into the text "null", so absent keys are still
        // posted rather than left out.
        params.addBodyParameter("u_uuid", String.valueOf(requestMap.get("u_uuid")));
        params.addBodyParameter("ir_price",String.valueOf(requestMap.get("ir_price")));
        params.addBodyParameter("ir_num",String.valueOf(requestMap.get("ir_num")));
        params.addBodyParameter("ir_type",String.valueOf(requestMap.get("ir_type")));
        params.addBodyParameter("appname", String.valueOf(requestMap.get("appname")));
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result=responseInfo.result;
                Gson gson=new Gson();
                // A reply whose flag is false counts as failure. The body is expected to be JSON
                // that Gson can map to FlagJsonBean.
                FlagJsonBean jsonBean=gson.fromJson(result, FlagJsonBean.class);
                if (jsonBean.isFlag()){
                    callBack.onSuccess();
                } else {
                    callBack.onFail();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                callBack.onFail();
            }
        });
    }

    @Override
    public void createOrder(String url, final Map<String,Object> requestMap, final IBaseCallBackWithMapResult callBack) {
        HttpUtils http=new HttpUtils();
        RequestParams params=new RequestParams();
        params.addBodyParameter("payname",String.valueOf(requestMap.get("payname")));
        params.addBodyParameter("appname", String.valueOf(requestMap.get("appname")));
        params.addBodyParameter("sl_id",String.valueOf(requestMap.get("sl_id")));
        params.addBodyParameter("schoolname",String.valueOf(requestMap.get("schoolname")));
        params.addBodyParameter("userid",String.valueOf(requestMap.get("userid")));
        params.addBodyParameter("money",String.valueOf(requestMap.get("money")));
        params.addBodyParameter("version",String.valueOf(requestMap.get("version")));
        params.addBodyParameter("paytype",String.valueOf(requestMap.get("paytype")));
        params.addBodyParameter("payfor",String.valueOf(requestMap.get("payfor")));
        params.addBodyParameter("attach",String.valueOf(requestMap.get("attach")));
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result=responseInfo.result;
                Gson gson=new Gson();
                // The reply is read as a flat map of strings. Its attach value is itself a JSON
                // string and is parsed a second time.
                Map<String,String> serverPayMap=gson.fromJson(result,new TypeToken<Map<String,String>>(){}.getType());
                String attachStr=serverPayMap.get("attach");
                // With no attach key, attachStr is null and Gson returns null; the VIP branch
                // checks for this before reading tradeno.
                Map<String,String> tempMap=gson.fromJson(attachStr,new TypeToken<Map<String,String>>(){}.getType());
                Map<String,Object> map=new HashMap<>();
                map.put("payresult",serverPayMap.get("result"));
                // payfor decides what extra data is returned. VIP adds rp_id, which may be null,
                // while GIFT or any other value adds nothing and leaves only payresult.
                switch (String.valueOf(requestMap.get("payfor"))){
                    case "VIP":
                        String redPacketID=tempMap==null?null:tempMap.get("tradeno");
                        map.put("rp_id",redPacketID);
                        break;
                    case "GIFT":
                        break;
                }
                // The map is delivered as a success whenever the HTTP call and parsing succeed,
                // whatever payresult says, so callers must read payresult.
                callBack.onSuccess(map);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callBack.onFail();
            }
        });
    }
}
