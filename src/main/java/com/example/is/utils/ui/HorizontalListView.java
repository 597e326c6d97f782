/*
 * An AdapterView that lays all adapter items side by side and scrolls them by shifting a
 * horizontal offset. fillViews rebuilds every child from the adapter on setAdapter and on each
 * data change; onMeasure sizes the children, onLayout places them shifted left by offsetX, and the
 * touch handlers update offsetX and request a new layout. A tap on a child is passed on through
 * performItemClick.
 */
package com.example.is.utils.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：子项从左到右排开，左右拖动滚动，点击子项回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/**
	 * Pixels scrolled from the left edge, kept between 0 and content width minus view width.
	 */
	private int offsetX;
	/**
	 * X of the last touch event, shared by the intercept and touch handlers.
	 */
	private float lastX;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			// Unregistered so changes in the old adapter no longer rebuild this view.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fillViews();
	}

	private void fillViews() {
		removeAllViewsInLayout();
		// Every item gets a fresh view with no reuse, so all children exist at once however many
		// are visible.
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// Items without their own params get their natural width and the full height.
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			// addViewInLayout avoids a layout pass per child; a single requestLayout follows the
			// loop.
			addViewInLayout(child, -1, params, true);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(child, position, adapter.getItemId(position));
				}
			});
		}
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Width is unspecified so each child takes its natural width; height is capped by this
			// view's height when that is known.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(h, h > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Children sit edge to edge starting offsetX to the left: widths 100 and 150 with offset
		// 30 land at -30..70 and 70..220, top-aligned.
		int x = -offsetX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = ev.getX();
		}
		// Only a move of more than 10 px from the down point is taken over, so short taps still
		// reach the children's click listeners.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastX) > 10;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			int contentWidth = 0;
			for (int i = 0; i < getChildCount(); i++) {
				contentWidth += getChildAt(i).getMeasuredWidth();
			}
			int max = Math.max(0, contentWidth - getWidth());
			// The drag distance is added to the offset and clamped: content 500 wide in a 300-wide
			// view allows 0..200, so dragging 50 px left from 180 stops at 200.
			offsetX = (int) Math.max(0, Math.min(max, offsetX + lastX - ev.getX()));
			lastX = ev.getX();
			requestLayout();
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
