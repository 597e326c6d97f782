// Stand-in for the IM SDK's system utility: whether this is the app's main process.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {
    /** The main process is named after the package. */
    public static boolean isMainProcess() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app.getPackageName().equals(Application.getProcessName());
        } catch (Exception e) {
            return false;
        }
    }
}
