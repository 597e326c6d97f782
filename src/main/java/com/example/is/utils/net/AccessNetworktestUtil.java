/*
 * Follows the same request flow as AccessNetworkUtil but keeps its own static state. getversionIP
 * sets versionFlagtest and starts a thread that POSTs a school id and a user id to the given
 * address. The next POST reply containing a newline is kept, newlines removed, as the static
 * versionNotest. Other POST replies are parsed as a flat JSON object into valueMap, and
 * actionFlagtest is set when "success" reads "true"; GET replies are fetched but not examined.
 */
package com.example.is.utils.net;

import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *自动访问网络的工具类
 */
public class AccessNetworktestUtil implements Runnable {
    public static String versionNotest = "0";//版本号
    private static boolean versionFlagtest = false;//版本标记
    private String url;
    private String params;
    private String op;
    private Map<String, String> valueMap;
    private Boolean actionFlagtest =false;



    public AccessNetworktestUtil(String op, String url,
                                 String params) {
        this.op = op;
        this.url = url;
        this.params = params;
    }

    public void run() {
        Message m = new Message();
        m.what = 291;
        if (op.equals("GET")) {
            m.obj = GetPostUtil.sendGet(url, params);
        }
        if (op.equals("POST")) {
            m.obj = GetPostUtil.sendPost(url, params);
            String result = (String) m.obj;
            Log.e("result-------", String.valueOf(result));
            if (result != null) {
                try {
                    // A reply with no newline is parsed as JSON even while versionFlagtest is set,
                    // and a JSONException there is only printed.
                    if (versionFlagtest && result.contains("\n")) {
                        String tempstr = result.replace("\n", "");
                        versionNotest = tempstr;
                        versionFlagtest = false;
                    } else {
                        JSONObject result_json = new JSONObject(result);
                        Iterator<String> keyIter = result_json.keys();
                        valueMap = new HashMap<String, String>();
                        while (keyIter.hasNext()) {
                            String key = keyIter.next();
                            // Values become text with toString, so a JSON boolean true turns into
                            // "true" and matches the success check below.
                            String value = result_json.get(key).toString();
                            valueMap.put(key, value);
                        }
                        if ("true".equals(valueMap.get("success"))) {
                            actionFlagtest = true;
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public static void getversionIP(String testversionIP, String schoolID,String userID) {
        versionFlagtest = true;
        // The body is form style, e.g. schoolID "12" and userID "7" give "sl_id=12&userid=7".
        new Thread(new AccessNetworktestUtil("POST", testversionIP, "sl_id="+schoolID+"&userid="+userID)).start();
        //version地址 , sl_id为学校id
    }

}
