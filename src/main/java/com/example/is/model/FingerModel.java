/*
 * Sends fingerprint-related requests to the school server, starting a new background thread for
 * each call and using a blocking POST helper with a hand-built form string. getUserInfo fetches
 * information for a teacher number at a school, and upFingerData uploads fingerprint data with its
 * slot number. Both flatten the top-level keys of the JSON reply into a string map and pass it to
 * onSuccess. The callbacks therefore run on that worker thread, not the UI thread.
 */
package com.example.is.model;

import android.content.Context;
import android.util.Log;

import com.example.is.R;
import com.example.is.utils.net.GetPostUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerModel implements IFingerModel {

    /**
     * Protected so subclasses share them; the server address is prefixed to a path read from
     * string resources.
     */
    protected String schoolIP;
    protected Context context;

    public FingerModel(String schoolIP, Context context) {
        this.schoolIP = schoolIP;
        this.context = context;
    }

    /**
     * 在子线程中获取用户信息
     *
     * @param schoolid 学校id
     * @param teno     bs教师编号
     */
    @Override
    public void getUserInfo(final String schoolid, final String teno, final IFingerCallBack callBack) {
        // A new map for each call, filled on the worker thread and then handed to the callback.
        final Map<String, String> valueMapteinfo = new HashMap<String, String>();
        new Thread(new Runnable() {

            String url;
            String params;

            @Override
            public void run() {

                url = schoolIP + context.getString(R.string.teinfo);
                // Form body built as key=value pairs joined by &, with the values inserted exactly
                // as given.
                params = "schoolid=" + schoolid + "&teno=" + teno;
                String result = GetPostUtil.sendPost(url, params);
                try {
                    // A null or empty reply is not treated as an error: onSuccess still fires,
                    // with an empty map.
                    if (result != null && !result.equals("")) {
                        JSONObject result_json;
                        result_json = new JSONObject(result);
                        Iterator<String> keyIter = result_json.keys();

                        if (keyIter != null) {
                            while (keyIter.hasNext()) {
                                String key = keyIter.next();
                                // Nested objects or arrays become their JSON text, and numbers
                                // become their string form, for example 1 becomes "1".
                                String value = result_json.get(key).toString();
                                valueMapteinfo.put(key, value);
                                Log.e("状态值2", "***" + String.valueOf(valueMapteinfo));
                            }
                        }

                    }
                    callBack.onSuccess(valueMapteinfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only malformed JSON reaches onFail; onProgress is never called.
                    callBack.onFail();
                }
            }
        }).start();
    }


    /**
     * 异步线程，提交数据到服务器
     * 上传指纹数据
     *
     * @param schoolid 学校id
     * @param userid   用户名
     * @param finger   指纹数据
     * @param teno     bs教师编号
     * @param fingerno 指纹保存位置
     */
    @Override
    public void upFingerData(final String schoolid, final String userid, final String finger, final String teno, final int fingerno, final IFingerCallBack callBack) {
        final Map<String, String> valueMap = new HashMap<String, String>();
        new Thread(new Runnable() {

            String url;
            String params;

            @Override
            public void run() {

                url = schoolIP + context.getString(R.string.getcollecturl);
                // fingerno is appended as a decimal, so slot 3 becomes "fingerno=3".
                params = "schoolid=" + schoolid + "&userid=" + userid + "&finger=" + finger + "&teno=" + teno + "&fingerno=" + fingerno;
                String result = GetPostUtil.sendPost(url, params);
                try {
                    if (result != null && !result.equals("")) {
                        JSONObject result_json;
                        result_json = new JSONObject(result);
                        Iterator<String> keyIter = result_json.keys();

                        if (keyIter != null) {
                            while (keyIter.hasNext()) {
                                String key = keyIter.next();
                                String value = result_json.get(key).toString();
                                valueMap.put(key, value);
                                Log.e("状态值", "***" + String.valueOf(valueMap));
                            }
                        }

                    }
                    callBack.onSuccess(valueMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onFail();
                }

            }
        }).start();
    }
}
