/*
 * On the LOGIN_LOG_OUT action, wipes the app's preferences but keeps the VIP payment info,
 * customIP and the school database version. It then stops Baidu push, sets loginFlag to false,
 * opens the login screen with a prefilled account, and finally finishes every activity through
 * ActivityController.
 */
package com.example.is.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.example.is.activities.login.InputUserAndPasswordActvity;
import com.example.is.base.ActivityController;
import com.example.is.utils.tool.SPUtils;

/**
 * 退出登录的广播
 */
public class LogoutBroReceiver extends BroadcastReceiver {
    /**
     * Keeps the context of the most recent broadcast; it is reassigned on every onReceive.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        String action = intent.getAction();
        //退出登录：清空本地数据后保留部分配置，再跳转到登录页
        if (action.equals(ISBroadcastConstant.LOGIN_LOG_OUT)) {
            // Values are read before SPUtils.clear and turned into text with String.valueOf. The
            // schooldbversion default, 0.00000000, ensures a version is still written back when
            // none was stored.
            String vip_userid = String.valueOf(SPUtils.get(mContext, "yesvip_userid", ""));
            String vip_schoolid = String.valueOf(SPUtils.get(mContext, "yesvip_schoolid", ""));
            String vip_paynames = String.valueOf(SPUtils.get(mContext, "yesvip_payname", ""));
            String vip_paytypes = String.valueOf(SPUtils.get(mContext, "yesvip_paytype", ""));
            String customIP = String.valueOf(SPUtils.get(mContext, "customIP", ""));
            String schooldbversion = String.valueOf(SPUtils.get(mContext, "schooldbversion", "0.00000000"));
            // userID and phone are read only to prefill the login screen; they are not written
            // back, so they are gone after the clear.
            String userID = String.valueOf(SPUtils.get(mContext, "userID", ""));
            String phone = String.valueOf(SPUtils.get(mContext, "phone", ""));
            SPUtils.clear(mContext);
            SPUtils.put(mContext, "yesvip_userid", vip_userid);
            SPUtils.put(mContext, "yesvip_schoolid", vip_schoolid);
            SPUtils.put(mContext, "yesvip_payname", vip_paynames);
            SPUtils.put(mContext, "yesvip_paytype", vip_paytypes);
            SPUtils.put(mContext, "customIP", customIP);
            SPUtils.put(mContext, "schooldbversion", schooldbversion);
            //关闭百度推送
            PushManager.stopWork(mContext.getApplicationContext());
            // Set after clear and written explicitly as false, so the login flag survives the
            // wipe.
            SPUtils.put(mContext, "loginFlag", false);
            if (!TextUtils.isEmpty(userID)) {
                // Non-empty ids are prefilled on the login screen; for ids containing "F" (parents)
                // the phone is prefilled instead, when it is all digits.
                if (userID.contains("F")) {
                    // Example: userID "F12" with phone "13800000000" prefills the phone. An empty
                    // phone also passes isDigitsOnly, and so does an empty prefill in the first
                    // call.
                    if (TextUtils.isDigitsOnly(phone)) {
                        InputUserAndPasswordActvity.reLogin(context, false, false, phone, "");
                    } else {
                        InputUserAndPasswordActvity.reLogin(context, false, false, "", "");
                    }
                } else {
                    InputUserAndPasswordActvity.reLogin(context, false, false, userID, "");
                }
            } else {
                InputUserAndPasswordActvity.reLogin(context, false, false, "", "");
            }
            // finishAll runs after reLogin has been called, so the existing activities are closed
            // only once the login screen has been requested.
            ActivityController.finishAll();
        }
    }


}
