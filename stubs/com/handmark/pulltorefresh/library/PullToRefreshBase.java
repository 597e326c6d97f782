// Stand-in for the handmark pull-to-refresh library: a working replacement. A vertical layout of a
// header label, the refreshable view and a footer label; a pull past the label's height at the
// start (or end) of the content shows the label and calls the refresh listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The labels of one or both ends. */
    public static class LoadingLayoutProxy {
        private final Label[] labels;

        LoadingLayoutProxy(Label... labels) {
            this.labels = labels;
        }

        public void setPullLabel(CharSequence text) {
            for (Label l : labels) {
                l.pull = text;
                l.show();
            }
        }

        public void setReleaseLabel(CharSequence text) {
            for (Label l : labels) {
                l.release = text;
                l.show();
            }
        }

        public void setRefreshingLabel(CharSequence text) {
            for (Label l : labels) {
                l.refreshing = text;
                l.show();
            }
        }
    }

    /** A header or footer: its text follows the pull state. */
    static class Label extends TextView {
        /**
         * The labels here are text only; the library's loading layouts also show an arrow and a
         * progress indicator.
         */
        CharSequence pull = "下拉刷新", release = "松开刷新", refreshing = "正在加载…";
        boolean released, refreshingNow;

        Label(Context context, int height) {
            super(context);
            setGravity(Gravity.CENTER);
            setHeight(height);
            setVisibility(GONE);
        }

        void show() {
            setText(refreshingNow ? refreshing : released ? release : pull);
        }
    }

    private final T refreshableView;
    private final Label header, footer;
    private final int touchSlop;
    private final int pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private float downY;
    /** +1 pulling from the start, -1 from the end, 0 not pulling. */
    private int pulling;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The refresh threshold here is a fixed 60 dp of raw finger travel, and it is also both
        // labels' height; the library reduces the finger travel by a friction factor.
        pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new Label(context, pullDistance);
        footer = new Label(context, pullDistance);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, pullDistance));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, pullDistance));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return includeStart && includeEnd ? new LoadingLayoutProxy(header, footer)
                : includeStart ? new LoadingLayoutProxy(header) : includeEnd ? new LoadingLayoutProxy(footer) : new LoadingLayoutProxy();
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public boolean isHeaderShown() {
        return header.getVisibility() == VISIBLE;
    }

    public boolean isFooterShown() {
        return footer.getVisibility() == VISIBLE;
    }

    /** Ends the refresh: the label goes away. */
    public final void onRefreshComplete() {
        // The labels are simply hidden here; the library scrolls the header or footer back out of
        // view.
        refreshing = false;
        for (Label l : new Label[]{header, footer}) {
            l.refreshingNow = false;
            l.released = false;
            l.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            if (dy > touchSlop && mode.showsStart() && isReadyForPullStart()) {
                pulling = 1;
            } else if (dy < -touchSlop && mode.showsEnd() && isReadyForPullEnd()) {
                pulling = -1;
            }
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling == 0 || refreshing) {
            return false;
        }
        Label label = pulling > 0 ? header : footer;
        float distance = Math.abs(event.getY() - downY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Only the label's visibility and text change, and the content stays put, whereas
                // the library scrolls the whole layout with the finger so the header slides into
                // view.
                label.setVisibility(VISIBLE);
                label.released = distance >= pullDistance;
                label.show();
                return true;
            case MotionEvent.ACTION_UP:
                pulling = 0;
                if (distance >= pullDistance) {
                    refreshing = true;
                    label.setVisibility(VISIBLE);
                    label.refreshingNow = true;
                    label.show();
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    label.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = 0;
                label.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }
}
