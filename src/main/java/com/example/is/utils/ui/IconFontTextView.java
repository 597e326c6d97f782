package com.example.is.utils.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 用图标字体显示图标的TextView；assets/iconfont.ttf 不在时用系统字体
 */
public class IconFontTextView extends TextView {
	private static Typeface iconFont;

	public IconFontTextView(Context context) {
		super(context);
		init(context);
	}

	public IconFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		if (iconFont == null) {
			try {
				iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
			} catch (RuntimeException e) {
				iconFont = Typeface.DEFAULT;
			}
		}
		setTypeface(iconFont);
	}
}
