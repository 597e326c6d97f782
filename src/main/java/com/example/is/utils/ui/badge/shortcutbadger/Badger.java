/*
 * Contract for setting an app icon badge count for a component, and for listing supported
 * launchers.
 */
package com.example.is.utils.ui.badge.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface Badger {

    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    List<String> getSupportLaunchers();

}
