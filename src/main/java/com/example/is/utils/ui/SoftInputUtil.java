/*
 * Shows the keyboard for a given EditText, or hides it using that EditText or, when it is null,
 * the activity's focused view.
 */
package com.example.is.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 显示或隐藏软键盘；隐藏时可不传输入框
 */
public class SoftInputUtil {

    public static void showSoftInput(Activity activity, boolean show, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // Showing needs a non-null editText, which is given focus before the request.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            View focus = editText != null ? editText : activity.getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
