/*
 * Logs the user out: deletes the given account row, then clears the shared preferences store while
 * carrying a fixed set of keys across the clear, stops push delivery, resets the chat launcher
 * badge, stops the tracked background service and sets the login flag to false before reporting
 * success. The context comes from LoginNewModel. clearDb does only the account-row deletion and
 * leaves preferences and services untouched.
 */
package com.example.is.model;

import android.content.Context;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.example.is.bean.setting.DBAccount;
import com.example.is.db.DBHelper;
import com.example.is.service.ServiceHolder;
import com.example.is.utils.chat.LoginSampleHelper;
import com.example.is.utils.tool.SPUtils;

public class AccoutManagerModel extends LoginNewModel {
    public AccoutManagerModel(Context mContext) {
        super(mContext);
    }

    /**
     * 退出登陆并清空数据库信息
     */
    public void logoutAndClearDb(DBAccount mAccount, final IBaseCallBack callBack) {

        if (mAccount != null) {
            DBHelper.getInstance(mContext).deleteAccount(mAccount);
        }
        // These six values are read before the clear and written back after it, so they are the
        // only preference entries that survive logout; schooldbversion falls back to "0.00000000".
        String vip_userid = String.valueOf(SPUtils.get(mContext, "yesvip_userid", ""));
        String vip_schoolid = String.valueOf(SPUtils.get(mContext, "yesvip_schoolid", ""));
        String vip_paynames = String.valueOf(SPUtils.get(mContext, "yesvip_payname", ""));
        String vip_paytypes = String.valueOf(SPUtils.get(mContext, "yesvip_paytype", ""));
        String customIP = String.valueOf(SPUtils.get(mContext, "customIP", ""));
        String schooldbversion = String.valueOf(SPUtils.get(mContext, "schooldbversion", "0.00000000"));

        // Any key not saved above is lost here, so a new key that must outlive logout has to be
        // read before this line and put back after it.
        SPUtils.clear(mContext);

        SPUtils.put(mContext, "yesvip_userid", vip_userid);
        SPUtils.put(mContext, "yesvip_schoolid", vip_schoolid);
        SPUtils.put(mContext, "yesvip_payname", vip_paynames);
        SPUtils.put(mContext, "yesvip_paytype", vip_paytypes);
        SPUtils.put(mContext, "customIP", customIP);
        SPUtils.put(mContext, "schooldbversion", schooldbversion);
        //停止百度推送
        PushManager.stopWork(mContext.getApplicationContext());
        //清空云旺桌面角标
        if (LoginSampleHelper.getInstance().getIMKit() != null) {
            LoginSampleHelper.getInstance().getIMKit().setShortcutBadger(0);
        }
        //关闭服务
        if (ServiceHolder.getInstance().getHxServiceIntent() != null) {
            Log.e("guggle", "停止了hxservice");
            mContext.stopService(ServiceHolder.getInstance().getHxServiceIntent());
            // The held intent is cleared after stopping, so a second logout skips this block
            // instead of stopping the same service again.
            ServiceHolder.getInstance().setHxServiceIntent(null);
        }

        // Written after the clear-and-restore, so loginFlag ends up explicitly false rather than
        // absent.
        SPUtils.put(mContext, "loginFlag", false);

        // Success is reported synchronously at the end; this method never calls onProgress or
        // onFail.
        callBack.onSuccess();

    }

    /**
     * Deletes only the account row and does nothing for a null account.
     */
    public void clearDb(DBAccount mAccount) {

        if (mAccount != null) {
            DBHelper.getInstance(mContext).deleteAccount(mAccount);
        }
    }
}
