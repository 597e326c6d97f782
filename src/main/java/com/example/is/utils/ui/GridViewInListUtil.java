/*
 * A GridView that measures tall enough for all its rows, so it can sit inside a scrolling list.
 */
package com.example.is.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在列表里的GridView：不滚动，高度展开到全部内容
 */
public class GridViewInListUtil extends GridView {

	public GridViewInListUtil(Context context) {
		super(context);
	}

	public GridViewInListUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST height this large lets GridView size itself to every row; the shift keeps it
		// within MeasureSpec's 30 size bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
