/*
 * Reads a string value from the app's own manifest meta-data. It also holds logStringCache, a
 * public static string that any code can read or replace.
 */
package com.example.is.utils.thirdparty.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 推送的工具：读取清单中的meta-data，缓存推送日志
 */
public class PushUtil {
    public static String logStringCache = "";

    public static String getMetaValue(Context context, String metaKey) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Returns null when the app has no meta-data, the key is missing, or the value is not
            // a string. A numeric value in the manifest is stored as a number, so getString gives
            // null for it.
            return ai.metaData == null ? null : ai.metaData.getString(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
