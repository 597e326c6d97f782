/*
 * Finds whether a package has a launcher activity and records the answer in three static fields,
 * which callers read after calling doPackageName. When the app is missing, is_alertshow offers to
 * fetch an install package through the browser. The fields are shared by every caller and hold
 * only the last lookup's result.
 */
package com.example.is.utils.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.example.is.R;

import java.util.List;

/**
 * 打开其他应用：已安装则记下其启动界面，未安装则提示下载
 */
public class AutoStartAppUtil {
    // 未安装，需提示下载
    public static boolean is_alert;
    // 已安装，可直接打开
    public static boolean no_alert;
    // 已安装应用的启动界面
    public static ResolveInfo resolveinfo;

    /**
     * 按包名查找应用的启动界面
     */
    public static void doPackageName(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        // After any call the two flags are opposite; when several launcher activities match, the
        // first one returned is kept.
        if (list != null && !list.isEmpty()) {
            resolveinfo = list.get(0);
            no_alert = true;
            is_alert = false;
        } else {
            resolveinfo = null;
            no_alert = false;
            is_alert = true;
        }
    }

    /**
     * 提示下载安装包，确认后用浏览器下载
     */
    public static void is_alertshow(final Context context, String message, final String apkUrl) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.toast_tishi)
                .setMessage(message)
                .setPositiveButton(R.string.bt_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands apkUrl to the ACTION_VIEW intent in AppInfoUtil, so the download
                        // itself is left to whichever app handles the URL.
                        AppInfoUtil.getBrowserApp(context, apkUrl);
                    }
                })
                .setNegativeButton(R.string.bt_no, null)
                .create().show();
    }
}
