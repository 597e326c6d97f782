/*
 * Sets the app's launcher icon badge by broadcasting the count together with the launch activity's
 * package and class. applyCountOrThrow resolves that activity and hands it to the built-in
 * broadcast badger; applyCount turns the checked failure into false, and removeCount sends a count
 * of zero.
 */
package com.example.is.utils.ui.badge.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

/**
 * 桌面角标：把数量通过启动器的角标广播发给本应用的启动页
 */
public class ShortcutBadger {

    /** The badge broadcast that launchers without their own API listen to. */
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * Generic badger that sends the badge broadcast with count, package and class extras; it lists
     * no specific launchers.
     */
    private static final Badger DEFAULT_BADGER = new Badger() {
        @Override
        public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException {
            Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
            intent.putExtra("badge_count", badgeCount);
            intent.putExtra("badge_count_package_name", componentName.getPackageName());
            intent.putExtra("badge_count_class_name", componentName.getClassName());
            context.sendBroadcast(intent);
        }

        @Override
        public List<String> getSupportLaunchers() {
            return Collections.emptyList();
        }
    };

    public static boolean applyCount(Context context, int badgeCount) {
        try {
            applyCountOrThrow(context, badgeCount);
            return true;
        } catch (ShortcutBadgeException e) {
            return false;
        }
    }

    public static void applyCountOrThrow(Context context, int badgeCount) throws ShortcutBadgeException {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // An app without a launcher entry has no icon to badge, so this fails with
        // ShortcutBadgeException.
        if (launch == null || launch.getComponent() == null) {
            throw new ShortcutBadgeException("no launcher activity for " + context.getPackageName());
        }
        // Negative counts are clamped, so -3 is sent as 0.
        DEFAULT_BADGER.executeBadge(context, launch.getComponent(), Math.max(badgeCount, 0));
    }

    public static boolean removeCount(Context context) {
        return applyCount(context, 0);
    }
}
