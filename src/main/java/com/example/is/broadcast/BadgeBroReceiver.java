/*
 * On the UPDATE_BADGE action, sets the launcher badge to the number in the "badgeno" extra.
 * ShortcutBadger receives the application context.
 */
package com.example.is.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.is.utils.ui.badge.shortcutbadger.ShortcutBadger;

/**
 * 更新桌面角标的广播
 */
public class BadgeBroReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        //更新角标数量
        if(action.equals(ISBroadcastConstant.UPDATE_BADGE)){
            // If the extra is missing, the count is 0, which clears the badge rather than leaving
            // the old count.
            int badgeno = intent.getIntExtra("badgeno", 0);
            ShortcutBadger.applyCount(context.getApplicationContext(), badgeno);
        }
    }
}
