/*
 * Builds WebView URLs by appending query parameters: getUserInfoParam adds school ID, user ID, an
 * MD5 token of the stored password and a colour value read through SPUtils, and getAppInfoParam
 * adds platform, version, app name, IMSI, Wi-Fi BSSID and serial from the device helpers. The
 * three generate methods always run the user step first, so the app step finds a "?" and joins
 * with "&".
 */
package com.example.is.utils.tool;

import android.content.Context;
import android.text.TextUtils;

/**
 * 统一管理拼接webView网址的帮助类
 */
public class WebUrlParamUtil {

    /**
     * 添加应用较为固定的参数信息
     *
     * @param url
     * @return
     */
    public static String getAppInfoParam(Context context, String url) {
        String resultUrl = "";

        // Device values are read before the null check, so they are looked up even for a null url.
        String version = AppInfoUtil.getVersionName(context);
        String imsi = PhoneInfoUtil.getImsi(context);

        if (url != null) {
            //判断是否已经含有参数符号
            if (url.contains("?")) {
                resultUrl = url + "&sys=android" + "&version=" + version
                        + "&appname=xfapp" + "&imsi=" + imsi
                        + "&wifimac=" + PhoneInfoUtil.getWifiMacAddress(context)
                        + "&serialno=" + PhoneInfoUtil.getPhoneSerialNo();
            } else {
                resultUrl = url + "?sys=android" + "&version=" + version
                        + "&appname=xfapp" + "&imsi=" + imsi
                        + "&wifimac=" + PhoneInfoUtil.getWifiMacAddress(context)
                        + "&serialno=" + PhoneInfoUtil.getPhoneSerialNo();
            }
        }

        return resultUrl;
    }

    /**
     * 添加用户信息相关参数
     *
     * @param context
     * @param url
     * @return
     */
    public static String getUserInfoParam(Context context, String url) {
        String resultUrl = "";

        if (url != null) {
            String schoolID = String.valueOf(SPUtils.get(context, "schoolID", ""));
            String userID = String.valueOf(SPUtils.get(context, "userID", ""));
            String password = String.valueOf(SPUtils.get(context, "userPassword", ""));

            // 设置颜色
            String naviColor = String.valueOf(SPUtils.get(context, "navicolor", ""));
            String color = "";

            if (!TextUtils.isEmpty(naviColor)) {
                // Both prefixes are stripped, so "#FF0000" and "0xFF0000" both give "FF0000"; an
                // unset colour stays empty.
                naviColor = naviColor.replace("#", "");

                color = naviColor.replace("0x", "");
            }

            // t is the 32-character lowercase hex MD5 of the stored password, computed even when
            // none is stored.
            String token = ISStringUtil.md5Codingispad(password);

            //判断网址是否已经含有参数
            if (url.contains("?")) {
                resultUrl = url + "&sl_id=" + schoolID
                        + "&userid=" + userID
                        + "&t=" + token
                        + "&color=" + color;
            } else {
                resultUrl = url + "?sl_id=" + schoolID
                        + "&userid=" + userID
                        + "&t=" + token
                        + "&color=" + color;
            }
        }

        return resultUrl;
    }

    /**
     * 添加所有方式
     *
     * @param context
     * @param url
     * @return
     */
    public static String generateUrlWithUrl(Context context, String url) {
        // A null url gives "" here, and since "" is not null the next step still returns a string
        // starting with "?sys=android".
        String resultUrl = getUserInfoParam(context, url);
        resultUrl = getAppInfoParam(context, resultUrl);

        return resultUrl;
    }

    /**
     * 根据partUrl和userInfo生成最完整的网址
     *
     * @param context
     * @param schoolIP
     * @param parturl
     * @return
     */
    public static String generateUrlWithParurl(Context context, String schoolIP, String parturl) {
        // Joined directly, so parturl must start with its own slash.
        String url = schoolIP + parturl;
        String resultUrl = getUserInfoParam(context, url);

        resultUrl = getAppInfoParam(context, resultUrl);

        return resultUrl;
    }

    /**
     * 根据viewname生成网址HttpUrl
     *
     * @param context
     * @param schoolIP
     * @param viewname
     * @return
     */
    public static String generateUrlWithViewname(Context context, String schoolIP, String viewname) {
        String url = schoolIP + "/phone/" + viewname;
        String resultUrl = getUserInfoParam(context, url);

        resultUrl = getAppInfoParam(context, resultUrl);

        return resultUrl;
    }
}
