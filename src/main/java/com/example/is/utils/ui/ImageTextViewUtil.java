/*
 * TextView subclass that shows one drawable beside its text, on the side chosen by index.
 */
package com.example.is.utils.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带图标的标题文字：图标放在文字的左(0)、上(1)、右(2)或下(3)
 */
public class ImageTextViewUtil extends TextView {

	public ImageTextViewUtil(Context context) {
		super(context);
	}

	public ImageTextViewUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageInView(int pos, int drawableId) {
		Drawable d = getResources().getDrawable(drawableId);
		// The other three slots stay null, so each call shows only one icon and clears any icon
		// set earlier; a pos outside 0–3 throws ArrayIndexOutOfBoundsException.
		Drawable[] ds = new Drawable[4];
		ds[pos] = d;
		setCompoundDrawablesWithIntrinsicBounds(ds[0], ds[1], ds[2], ds[3]);
		setCompoundDrawablePadding(6);
	}
}
