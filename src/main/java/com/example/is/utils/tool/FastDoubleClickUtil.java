/*
 * Throttles clicks app-wide: returns true for a call within one second of the last accepted call,
 * whose time it keeps.
 */
package com.example.is.utils.tool;

public class FastDoubleClickUtil {
    private static long lastClickTime;

    public static boolean fastDoubleClick() {
        long now = System.currentTimeMillis();
        long timeD = now - lastClickTime;
        //如果timeD为0到1000之间，属于重复点击
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
