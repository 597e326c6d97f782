/*
 * Resubmits a VIP payment record saved in shared preferences by calling the sendZhifuState web
 * service with school id, user id, payer name and payment type. The record is sent only when all
 * four stored values are non-empty. It is cleared only when the service's "out" property reads
 * "true", so a failed or refused call leaves it in place for the next attempt.
 */
package com.example.is.utils.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.is.ISConstant;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.webservice.WebServiceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * VIP会员上交工具类。<br/>
 */
public class SubmitVipUtil {
    /**
     * TAG
     */
    private static final String TAG = "SubmitVipUtil";
    /**
     * WebService function
     */
    private static final String FUNCTION_BECOME_VIP = "sendZhifuState";
    /**
     * Preference keys for the pending record. Blank values mean nothing is waiting.
     */
    private static final String KEY_YES_VIP_USERID = "yesvip_userid";
    private static final String KEY_YES_VIP_SCHOOLID = "yesvip_schoolid";
    private static final String KEY_YES_VIP_PAYNAME = "yesvip_payname";
    private static final String KEY_YES_VIP_PAYTYPE = "yesvip_paytype";

    /**
     * 上交会员数据进行转VIP申请
     *
     * @param context 上下文
     */
    public static void becomeVip(final Context context) {
        // A null context does nothing at all, not even logging.
        if (context != null) {
            // 如果存在 缓存数据
            String userid = SPUtils.get(context, KEY_YES_VIP_USERID, "").toString(); // userid
            String schoolid = SPUtils.get(context, KEY_YES_VIP_SCHOOLID, "").toString(); // schoolid
            String payname = SPUtils.get(context, KEY_YES_VIP_PAYNAME, "").toString(); // payname
            String paytype = SPUtils.get(context, KEY_YES_VIP_PAYTYPE, "").toString(); // paytype
            if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(schoolid) && !TextUtils.isEmpty(payname) && !TextUtils.isEmpty(paytype)) {// 如果存在 缓存数据
                // LinkedHashMap keeps in0 to in3 in insertion order when iterated: school id
                // first, then user id, payer name and payment type.
                HashMap<String, String> map = new LinkedHashMap<>();
                map.put("in0", schoolid);
                map.put("in1", userid);
                map.put("in2", payname);
                map.put("in3", paytype);
                WebServiceUtil.callWebService(ISConstant.WEB_SERVER_URL, FUNCTION_BECOME_VIP, map, new WebServiceUtil.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        if (result != null && !result.toString().equals("") && result.getProperty("out").toString().equals("true")) {
                            // Blanking all four keys makes the next becomeVip call find nothing to
                            // send, so the same record is not submitted twice.
                            SPUtils.put(context, KEY_YES_VIP_USERID, "");
                            SPUtils.put(context, KEY_YES_VIP_SCHOOLID, "");
                            SPUtils.put(context, KEY_YES_VIP_PAYNAME, "");
                            SPUtils.put(context, KEY_YES_VIP_PAYTYPE, "");
                            Log.e(TAG, "上交VIP会员数据成功");
                        }
                    }
                });
            } else {
                Log.e(TAG, "没有需要重新上交数据的VIP会员");
            }
        }
    }
}
