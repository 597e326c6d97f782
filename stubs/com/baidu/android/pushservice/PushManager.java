// Stand-in for the Baidu push SDK: no push service here; it keeps whether push work was started and
// hands the app's receiver its bind result (this device's channel id) afterwards, as the SDK does.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class PushManager {
    private static boolean working;
    private static String apiKey;
    private static String channelId;

    public static void startWork(Context context, int loginType, String key) {
        working = true;
        apiKey = key;
        if (channelId == null) {
            channelId = String.valueOf(3000000000000000000L + new Random().nextInt(Integer.MAX_VALUE));
        }
        deliver(context, new Intent(PushMessageReceiver.ACTION_RECEIVE).putExtra("method", "method_bind")
                .putExtra("error_msg", 0).putExtra("appid", "push-app").putExtra("user_id", "push-user")
                .putExtra("channel_id", channelId).putExtra("request_id", "bind"));
    }

    public static void stopWork(Context context) {
        working = false;
        deliver(context, new Intent(PushMessageReceiver.ACTION_RECEIVE).putExtra("method", "method_unbind")
                .putExtra("request_id", "unbind"));
    }

    public static boolean isPushEnabled(Context context) {
        return working;
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
    }

    // the SDK answers from its own service after talking to its server, never inside the call
    private static void deliver(final Context context, final Intent intent) {
        final Context app = context.getApplicationContext();
        intent.setPackage(app.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                app.sendBroadcast(intent);
            }
        });
    }
}
