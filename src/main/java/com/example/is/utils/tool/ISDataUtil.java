/*
 * Clears stored preferences on logout but keeps six entries, by reading them first, wiping the
 * store, then writing the saved values back.
 */
package com.example.is.utils.tool;

import android.content.Context;

/**
 * 统一管理存放本地数据的方法
 */
public class ISDataUtil {

    /**
     * 清空储存的用户账户信息
     *
     * @param context
     */
    public static void clearLoginInfo(Context context) {
        // A null context does nothing, leaving every entry stored.
        if (context != null) {
            String put_userid = SPUtils.get(context, "yesvip_userid", "").toString();
            String put_schoolid = SPUtils.get(context, "yesvip_schoolid", "").toString();
            String put_paynames = SPUtils.get(context, "yesvip_payname", "").toString();
            String put_paytypes = SPUtils.get(context, "yesvip_paytype", "").toString();
            String tempCustomIP = SPUtils.get(context, "customIP", "").toString();
            // Unlike the other five keys, schooldbversion is read with the default "0.00000000",
            // and whatever it returns is written back after the clear.
            String schooldbversion = SPUtils.get(context, "schooldbversion", "0.00000000").toString();

            // The reads above must come first, because the clear also removes the six keys being
            // kept.
            SPUtils.clear(context);

            SPUtils.put(context, "yesvip_userid", put_userid);
            SPUtils.put(context, "yesvip_schoolid", put_schoolid);
            SPUtils.put(context, "yesvip_payname", put_paynames);
            SPUtils.put(context, "yesvip_paytype", put_paytypes);
            SPUtils.put(context, "customIP", tempCustomIP);
            SPUtils.put(context, "schooldbversion", schooldbversion);

        }
    }

}
