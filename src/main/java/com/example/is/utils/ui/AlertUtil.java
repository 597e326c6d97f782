/*
 * Shows a titled message dialog from string resources with a single button that only dismisses it.
 */
package com.example.is.utils.ui;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示框工具类
 */
public class AlertUtil {

    /**
     * 只有一个确认按钮的提示框，点击后关闭
     */
    public static void showConfirmAlert(Context context, int titleRes, int messageRes, int buttonRes) {
        // A null listener on the positive button still closes the dialog when tapped.
        new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(buttonRes, null)
                .create().show();
    }
}
