/*
 * Shows or hides the soft keyboard for a given EditText through the InputMethodManager.
 */
package com.example.is.utils.tool;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 显示/隐藏软键盘
 */
public class InputUtil {

	public static void showSoftInput(Activity activity, EditText editText) {
		// Focus comes first because the input method shows only for the view that holds focus.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftInput(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The field's window token identifies the window whose keyboard is hidden; flags 0 means
		// no extra conditions.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
