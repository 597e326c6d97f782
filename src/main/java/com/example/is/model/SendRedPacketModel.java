/*
 * Posts a red packet payment request to the given URL and turns the server's JSON reply into a
 * result map for the caller's callback. Ten fixed fields are copied from requestMap into the form
 * body; on success the reply's result and the trade number nested inside its attach JSON are
 * returned, and an HTTP failure reports onFail without detail.
 */
package com.example.is.model;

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

public class SendRedPacketModel implements ISendRedPacketModel {
    @Override
    public void sendRedPacket(String url, Map<String, Object> requestMap, final IBaseModel.IBaseCallBackWithMapResult callBack) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // String.valueOf turns a missing or null entry into the text "null", so each of the ten
        // fields is still sent.
        params.addBodyParameter("payname", String.valueOf(requestMap.get("payname")));
        params.addBodyParameter("appname", String.valueOf(requestMap.get("appname")));
        params.addBodyParameter("sl_id", String.valueOf(requestMap.get("sl_id")));
        params.addBodyParameter("schoolname", String.valueOf(requestMap.get("schoolname")));
        params.addBodyParameter("userid", String.valueOf(requestMap.get("userid")));
        params.addBodyParameter("money", String.valueOf(requestMap.get("money")));
        params.addBodyParameter("version", String.valueOf(requestMap.get("version")));
        params.addBodyParameter("paytype", String.valueOf(requestMap.get("paytype")));
        params.addBodyParameter("payfor", String.valueOf(requestMap.get("payfor")));
        params.addBodyParameter("attach", String.valueOf(requestMap.get("attach")));

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                Map<String, String> serverPayMap = gson.fromJson(result, new TypeToken<Map<String, String>>(){}.getType());
                // attach holds a second JSON object encoded as a string, so it is parsed again;
                // when it is absent Gson returns null and rp_id ends up null.
                String attachStr = serverPayMap.get("attach");
                Map<String, String> attachMap = gson.fromJson(attachStr, new TypeToken<Map<String, String>>(){}.getType());
                String redPacketID = attachMap == null ? null : attachMap.get("tradeno");

                Map<String, Object> map = new HashMap<>();
                // payresult carries the server's result field unchanged.
                map.put("payresult", serverPayMap.get("result"));
                map.put("rp_id", redPacketID);
                callBack.onSuccess(map);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFail();
            }
        });
    }
}
