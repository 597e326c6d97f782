/*
 * Fetches red packet details by posting rp_id, sl_id and userid, and parses the reply into a
 * RedPacketDetailJsonBean. Its three parts go to the callback as grab_list, all_detail and
 * grab_detail. A parse error, a null bean or an HTTP failure each ends in onFail.
 */
package com.example.is.model;

import android.util.Log;

import com.example.is.bean.jsonbean.RedPacketDetailJsonBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class RedPacketDetailModel implements IRedPacketDetailModel{
    @Override
    public void getRedPacketDetail(String url, Map<String,Object> requestMap, final IBaseCallBackWithMapResult callback) {
        HttpUtils http=new HttpUtils();
        RequestParams params=new RequestParams();
        params.addBodyParameter("rp_id", String.valueOf(requestMap.get("rp_id")));
        params.addBodyParameter("sl_id", String.valueOf(requestMap.get("sl_id")));
        params.addBodyParameter("userid", String.valueOf(requestMap.get("userid")));
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result=responseInfo.result;
                Gson gson=new Gson();
                // An empty-string redPacketDetail is rewritten to null before parsing, because
                // Gson cannot read a string into an object field.
                result=result.replaceAll("\"redPacketDetail\":\"\"","\"redPacketDetail\":null");
                RedPacketDetailJsonBean jsonBean;
                // JsonParseException also covers JsonSyntaxException, so malformed JSON ends in
                // onFail instead of throwing out of the callback.
                try {
                    jsonBean=gson.fromJson(result,RedPacketDetailJsonBean.class);
                } catch (JsonParseException e) {
                    callback.onFail();
                    return;
                }
                // Gson returns null for an empty body, which is caught here.
                if (jsonBean==null) {
                    callback.onFail();
                    return;
                }
                Map<String,Object> map=new HashMap<>();
                map.put("grab_list",jsonBean.getList());
                map.put("all_detail",jsonBean.getRedPacket());
                // grab_detail is null when the reply held an empty redPacketDetail.
                map.put("grab_detail",jsonBean.getRedPacketDetail());
                Log.i("devlog", "onSuccess: "+result);
                callback.onSuccess(map);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                callback.onFail();
            }
        });
    }
}
