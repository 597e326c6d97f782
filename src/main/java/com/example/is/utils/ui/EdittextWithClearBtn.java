/*
 * An EditText that keeps its right compound drawable and shows it only while the field has text;
 * an up touch on that area empties the field. The right slot alternates between the stored
 * drawable and null, while the other three slots pass through unchanged.
 */
package com.example.is.utils.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字时右侧显示清除图标（布局中的 drawableRight），点击清空
 */
public class EdittextWithClearBtn extends EditText {

    private Drawable clearDrawable;

    public EdittextWithClearBtn(Context context) {
        this(context, null);
    }

    public EdittextWithClearBtn(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EdittextWithClearBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Captured before hiding, since the right slot is null from then on whenever the field is
        // empty.
        clearDrawable = getCompoundDrawables()[2];
        showClear(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for every edit, setText("") included, so clearing also hides the icon.
                showClear(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showClear(boolean show) {
        Drawable[] d = getCompoundDrawables();
        // Left, top and bottom drawables are kept; bounds come from each drawable's intrinsic
        // size.
        setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], show ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is everything right of width minus total right padding, which includes the
        // drawable; width 300 with padding 60 clears for x above 240.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        // The event still goes to EditText, so cursor and focus handling continue.
        return super.onTouchEvent(event);
    }
}
