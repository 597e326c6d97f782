// Stand-in for the IM SDK's feedback module: plain, it keeps what the app sets (no feedback service here).
package com.alibaba.mobileim;

import android.app.Application;

import org.json.JSONObject;

public class FeedbackAPI {
    private static String appKey;
    private static JSONObject appExtInfo;
    private static String customContact;

    public static void initFeedback(Application application, String key, String title, Object callback) {
        appKey = key;
    }

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    public static void setCustomContact(String contact, boolean hide) {
        customContact = contact;
    }
}
