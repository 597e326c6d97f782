/*
 * Handles the HXKICK broadcast sent when the account is kicked offline. It checks foreground
 * state, stops Baidu push and zeroes the badge, then branches. In the foreground it finishes every
 * activity through ActivityController and broadcasts the go-to-login action. In the background it
 * rewrites the preferences through handleData and sets the hxkickclass flag.
 */
package com.example.is.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.example.is.base.ActivityController;
import com.example.is.utils.tool.AppInfoUtil;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.ui.badge.shortcutbadger.ShortcutBadger;

/**
 * 环信账号被踢下线后的广播
 */
public class HuanxinBroReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        //被踢下线：停止推送、清空角标，前台时回到登录页，后台时记录标记
        if (action.equals(ISBroadcastConstant.HXKICK)) {
            // Foreground state is checked before push is stopped; the result decides which branch
            // runs below.
            boolean ifFront = AppInfoUtil.isAppOnForeground(context.getApplicationContext());
            PushManager.stopWork(context.getApplicationContext());
            ShortcutBadger.applyCount(context, 0);
            if (ifFront) {
                ActivityController.finishAll();
                Intent loginIntent = new Intent();
                // This literal must stay equal to ISBroadcastConstant.GOLOGIN, or the login
                // receiver will not match it.
                loginIntent.setAction("action.is.gotologin");
                context.sendBroadcast(loginIntent);
            } else {
                // In the background nothing on screen changes: the login is cleared and the
                // "hxkickclass" flag stored, so the next screen resumed acts on the kick.
                handleData(context);
                // Written after handleData because handleData calls SPUtils.clear; in the other
                // order the flag would be wiped.
                SPUtils.put(context, "hxkickclass", true);
            }
        }
    }


    /**
     * Reads the VIP payment keys, customIP and the login's schoolID, userID and userPassword
     * before SPUtils.clear wipes every preference. It then writes the VIP and customIP values back
     * under their old keys, and the login values under outSchoolID, outUserID and outPassword. The
     * reads must come before clear, or every copy would be the empty default.
     */
    private void handleData(Context context) {
        String put_userid = SPUtils.get(context, "yesvip_userid", "").toString();
        String put_schoolid = SPUtils.get(context, "yesvip_schoolid", "").toString();
        String put_paynames = SPUtils.get(context, "yesvip_payname", "").toString();
        String put_paytypes = SPUtils.get(context, "yesvip_paytype", "").toString();
        String tempCustomIP = SPUtils.get(context, "customIP", "").toString();
        String schoolID = SPUtils.get(context, "schoolID", "").toString();
        String userID = SPUtils.get(context, "userID", "").toString();
        String password = SPUtils.get(context, "userPassword", "").toString();
        SPUtils.clear(context);
        SPUtils.put(context,"outSchoolID",schoolID);
        SPUtils.put(context,"outUserID",userID);
        SPUtils.put(context,"outPassword",password);
        SPUtils.put(context, "yesvip_userid", put_userid);
        SPUtils.put(context, "yesvip_schoolid", put_schoolid);
        SPUtils.put(context, "yesvip_payname", put_paynames);
        SPUtils.put(context, "yesvip_paytype", put_paytypes);
        SPUtils.put(context, "customIP", tempCustomIP);
    }
}
