// Stand-in for the biometric core SDK's log helper: android.util.Log at a settable level.
package com.quanetia.android.biometric.core.utils;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "biometric";
    private static int level = Log.DEBUG;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void d(String msg) {
        if (level <= Log.DEBUG) Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (level <= Log.INFO) Log.i(TAG, msg);
    }

    public static void e(String msg) {
        if (level <= Log.ERROR) Log.e(TAG, msg);
    }
}
