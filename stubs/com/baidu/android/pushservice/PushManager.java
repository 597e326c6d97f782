// Stand-in for the Baidu push SDK: no push service here; it keeps whether push work was started.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    private static boolean working;
    private static String apiKey;

    public static void startWork(Context context, int loginType, String key) {
        working = true;
        apiKey = key;
    }

    public static void stopWork(Context context) {
        working = false;
    }

    public static boolean isPushEnabled(Context context) {
        return working;
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
    }
}
