/*
 * Hosts the settings web fragment full screen with no layout of its own: the fragment goes
 * straight into the window's content root.
 */
package com.example.is.activities.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.example.is.base.BaseActivitySimple;
import com.example.is.fragments.SettingFragmentWebview;

/**
 * 设置界面：承载个人中心的设置网页(SettingFragmentWebview)
 */
public class SettingActivity extends BaseActivitySimple {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new SettingFragmentWebview())
                    .commit();
        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        // No NEW_TASK flag is added, unlike ForgetPasswordActivity, so the context passed in needs
        // to be an Activity.
        context.startActivity(intent);
    }
}
