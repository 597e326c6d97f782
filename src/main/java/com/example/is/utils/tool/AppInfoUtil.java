/*
 * Reads the installed version name, opens a URL in an outside app, and asks ActivityManager
 * whether this package's process is in the foreground or whether a given activity class heads or
 * roots a running task. Each static method stands alone, uses only the Context passed in, and
 * keeps no state.
 */
package com.example.is.utils.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

/**
 * 应用信息：版本号、外部浏览器、界面是否在运行
 */
public class AppInfoUtil {

    /**
     * Looks up this package's own PackageInfo with no extra flags; "0" is returned instead when
     * the lookup throws NameNotFoundException.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** 用外部浏览器打开网址 */
    public static void getBrowserApp(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed when context is not an Activity, because starting an activity from a non-Activity
        // context without a new task fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 本应用的进程是否在前台 */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process whose name equals the package name counts, so other processes
                // of the app are ignored, and its importance must be exactly
                // IMPORTANCE_FOREGROUND.
                if (process.processName.equals(context.getPackageName())
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 任务栈中是否有该界面 */
    public static boolean isActivityRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 tasks are checked; className must be the fully qualified name, e.g.
        // "com.example.is.MainActivity", because it is compared with ComponentName.getClassName.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if ((task.topActivity != null && className.equals(task.topActivity.getClassName()))
                    || (task.baseActivity != null && className.equals(task.baseActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }
}
