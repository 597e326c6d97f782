/*
 * A ListView whose rows slide sideways to reveal a per-row menu. setAdapter wraps the given
 * adapter in MenuAdapter, which puts each row view into a MenuRow holding the content and a menu
 * filled by the SwipeMenuCreator. dispatchTouchEvent handles the gesture itself. On down it finds
 * the row and closes any other open row; on a mostly horizontal move past the touch slop it
 * cancels the list's own handling and moves the row; on up it snaps the row fully open or shut.
 * openRow tracks the single open row and is cleared whenever that row closes.
 */
package com.example.is.utils.thirdparty.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可滑动出菜单的列表：条目横向滑动露出菜单（方向1向左滑，菜单在右边；-1向右滑，菜单在左边），
 * 点击菜单项回调OnMenuItemClickListener，返回false时菜单收起
 */
public class SwipeMenuListView extends ListView {
    /**
     * DIRECTION_LEFT (1) slides the content left with the menu on the right, and DIRECTION_RIGHT
     * (-1) does the reverse. MenuRow reads the direction for the menu gravity when it is built, so
     * set it before rows exist.
     */
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private int direction = DIRECTION_LEFT;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final int touchSlop;
    /**
     * Touch state for one gesture: the down point, the row's offset at down, whether a swipe has
     * begun, and the row under the finger.
     */
    private float downX, downY;
    private int startOffset;
    private boolean swiping;
    private MenuRow touchRow;
    private MenuRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through as null rather than wrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // Outside any row, pointToPosition gives INVALID_POSITION (-1), and getChildAt
                // returns null for that out-of-range index. Header and footer views fail the
                // MenuRow check, so touchRow is null for all of these.
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchRow = child instanceof MenuRow ? (MenuRow) child : null;
                // A touch anywhere other than the open row closes that row right away, and the
                // down event still goes on to the list.
                if (openRow != null && openRow != touchRow) {
                    openRow.setOffset(0);
                    openRow = null;
                }
                // Moves are measured from where the row already was, so dragging an open row
                // continues from its open offset.
                startOffset = touchRow == null ? 0 : touchRow.offset;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe starts only on a row with a menu, and only once horizontal travel beats
                // both the touch slop and the vertical travel; otherwise the list scrolls as
                // usual.
                if (!swiping && touchRow != null && touchRow.menuWidth > 0 && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // the list stops its own press, click and scroll handling
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // With DIRECTION_LEFT and a 300 px menu, start 0 and dx -120 give offset -120,
                    // showing 120 px of menu; setOffset clamps anything past -300 or above 0.
                    touchRow.setOffset(startOffset + (int) dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Snaps at half the menu width: with a 300 px menu, offset -160 opens to -300
                    // and -140 closes to 0. The gesture is consumed because the list has already
                    // had its cancel.
                    boolean open = Math.abs(touchRow.offset) > touchRow.menuWidth / 2;
                    // -direction gives -menuWidth for a left swipe and +menuWidth for a right
                    // swipe.
                    touchRow.setOffset(open ? -direction * touchRow.menuWidth : 0);
                    openRow = open ? touchRow : null;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 一行：条目内容和它后面的菜单，滑动时两者一起平移 */
    private class MenuRow extends FrameLayout {
        /**
         * position is the adapter position last bound by getView and is what menu clicks report;
         * offset is the current content translation.
         */
        final View content;
        final LinearLayout menuView;
        final SwipeMenu menu;
        final int menuWidth;
        int position;
        int offset;

        MenuRow(View content, final SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            int width = 0;
            // Adds one TextView per item, in list order; the menu width is the sum of the item
            // widths.
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView itemView = new TextView(getContext());
                itemView.setGravity(Gravity.CENTER);
                itemView.setText(item.getTitle());
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                itemView.setTextColor(item.getTitleColor());
                itemView.setBackground(item.getBackground());
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A listener that returns true keeps the menu open. No listener, or false,
                        // closes it and clears openRow if this row was the open one.
                        if (onMenuItemClickListener == null
                                || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                            setOffset(0);
                            if (openRow == MenuRow.this) {
                                openRow = null;
                            }
                        }
                    }
                });
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                width += item.getWidth();
            }
            menuWidth = width;
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
            addView(menuView, new LayoutParams(menuWidth, ViewGroup.LayoutParams.MATCH_PARENT,
                    direction == DIRECTION_LEFT ? Gravity.RIGHT : Gravity.LEFT));
            setOffset(0);
        }

        /** offset：条目内容的平移，限制在菜单宽度内 */
        void setOffset(int value) {
            // Clamps to [-menuWidth, 0] for a left swipe and to [0, menuWidth] for a right one, so
            // a row with no menu always stays at 0.
            offset = direction == DIRECTION_LEFT ? Math.max(-menuWidth, Math.min(0, value))
                    : Math.min(menuWidth, Math.max(0, value));
            content.setTranslationX(offset);
            // The menu starts one full menu width outside the row, for example +300 for a left
            // swipe at offset 0. It reaches 0, fully shown, when the offset is -300, because both
            // views move together.
            menuView.setTranslationX(direction * menuWidth + offset);
        }
    }

    /** 把外部adapter的每个条目包进MenuRow，菜单由SwipeMenuCreator按条目类型生成 */
    private class MenuAdapter implements ListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled MenuRow hands its content view back to the wrapped adapter for reuse.
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            // A new row with a new menu is built only when there is no recycled row or the adapter
            // returned a different content view; a reused row keeps the menu it was first built
            // with.
            if (row == null || row.content != content) {
                SwipeMenu menu = new SwipeMenu(getContext(), adapter.getItemViewType(position));
                // Adapters that are not BaseSwipListAdapter allow swiping at every position;
                // otherwise getSwipEnableByPosition decides. A disabled row gets an empty menu, so
                // its menuWidth is 0 and it cannot swipe.
                boolean swipeEnabled = !(adapter instanceof BaseSwipListAdapter)
                        || ((BaseSwipListAdapter) adapter).getSwipEnableByPosition(position);
                if (menuCreator != null && swipeEnabled) {
                    menuCreator.create(menu);
                }
                row = new MenuRow(content, menu);
            }
            // an open menu stays open while its row keeps its position
            if (row != openRow || row.position != position) {
                // A recycled row now showing a different position is closed, so no stale menu
                // appears.
                row.setOffset(0);
                if (row == openRow) {
                    openRow = null;
                }
            }
            row.position = position;
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Every ListAdapter call, observers and view types included, goes to the wrapped
            // adapter, so change notifications and recycling by type work as before.
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
