/*
 * ListView that measures itself tall enough to show every row, for use inside another scrolling
 * view.
 */
package com.example.is.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在列表里的ListView：不滚动，高度展开到全部内容
 */
public class NoScrollListViewUtil extends ListView {

	public NoScrollListViewUtil(Context context) {
		super(context);
	}

	public NoScrollListViewUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge size lets the list measure all of its children; the shift
		// keeps the size inside the spec's size bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
