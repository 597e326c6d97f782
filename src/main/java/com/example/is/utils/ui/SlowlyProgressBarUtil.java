/*
 * Animates a ProgressBar one percent every 10 ms toward the latest reported page progress and
 * hides it once it reaches 100. setProgress only moves the target and restarts the step loop on
 * the main thread; destroy stops the loop and detaches the bar.
 */
package com.example.is.utils.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * 网页加载进度条：进度一点点走到页面报告的进度，到100时隐藏
 */
public class SlowlyProgressBarUtil {
    private static final int STEP_DELAY = 10;
    private ProgressBar progressBar;
    private final int width;
    private int current;
    private int target;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (progressBar == null) {
                return;
            }
            // Progress reported below the current value leaves the bar where it is.
            if (current < target) {
                current++;
                progressBar.setProgress(current);
                handler.postDelayed(this, STEP_DELAY);
            } else if (current >= 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    public SlowlyProgressBarUtil(ProgressBar progressBar, int width) {
        this.progressBar = progressBar;
        this.width = width;
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }

    /**
     * 设置进度条的高度(dp)，宽度为构造时给的宽度
     */
    public SlowlyProgressBarUtil setViewHeight(int heightDp) {
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        if (params != null) {
            params.width = width;
            // Converts dp to pixels with rounding: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
            params.height = (int) (heightDp * progressBar.getResources().getDisplayMetrics().density + 0.5f);
            progressBar.setLayoutParams(params);
        }
        return this;
    }

    /**
     * 页面的加载进度(0-100)
     */
    public void setProgress(int progress) {
        if (progressBar == null) {
            return;
        }
        target = Math.min(progress, 100);
        if (target < 100) {
            // A new load after a finished one restarts the bar from zero.
            if (current >= 100) {
                current = 0;
                progressBar.setProgress(current);
            }
            progressBar.setVisibility(View.VISIBLE);
        }
        // Removing the pending step first keeps a single step chain, so repeated calls do not
        // speed up the bar.
        handler.removeCallbacks(step);
        handler.post(step);
    }

    public void destroy() {
        handler.removeCallbacks(step);
        progressBar = null;
    }
}
