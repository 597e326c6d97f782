/*
 * Shows a toast with a custom layout for a string or a string resource, with the real show posted
 * 200 ms later on the main looper. Each call inflates a fresh view. The delayed task then either
 * builds the shared toast or reuses it with that new view. A message equal to the last one is
 * shown again only when the clock has moved past firstTime, and a different message is shown at
 * once. The detach listener drops the shared toast once its current view leaves the window, so the
 * next show creates a new one.
 */
package com.example.is.utils.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.is.R;

/**
 * 完全自定义Toast
 */
public class ToastUtil {
    /**
     * One toast is shared and reused across calls. It is only touched on the main looper: through
     * mHandler, or when its view leaves the window, which drops it.
     */
    private static Toast mToast;
    /**
     * Bound to the main looper, so the posted work runs on the UI thread whichever thread calls
     * showToast.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Cancels and forgets the shared toast; showToast removes it from the queue before scheduling
     * each new show.
     */
    private static Runnable runnable = new Runnable() {
        public void run() {
            mToast.cancel();
            mToast = null;
        }
    };

    /**
     * Clears the shared toast only while the detached view is still its current view, so an old,
     * replaced view cannot drop a newer toast.
     */
    private static final View.OnAttachStateChangeListener releaseOnDetach =
            new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (mToast != null && mToast.getView() == v) {
                        mToast = null;
                    }
                }
            };

    /**
     * Text last shown, compared with the next message to spot repeats.
     */
    private static String oldMsg;
    /**
     * Both timestamps are in milliseconds; firstTime is set when a toast is created and
     * overwritten with secondTime at each call.
     */
    private static long firstTime = 0;
    private static long secondTime = 0;

    public static void showToast(final Context context, final String msg) {
        // A null context does nothing.
        if (context != null) {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The delayed task captures this view and its text field, so each call shows its own
            // view even when calls overlap.
            final View view = inflater.inflate(R.layout.custom_toast, null);
            final TextView text = (TextView) view.findViewById(R.id.toast_message);
            view.addOnAttachStateChangeListener(releaseOnDetach);
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {

                            if (mToast == null) {
                                mToast = new Toast(context);
                                mToast.setDuration(Toast.LENGTH_SHORT);
                                text.setText(msg);
                                mToast.setView(view);
                                mToast.show();
                                oldMsg = msg;
                                firstTime = System.currentTimeMillis();
                            } else {
                                secondTime = System.currentTimeMillis();
                                // A null message that reaches the reuse branch shows nothing.
                                if (msg != null) {
                                    if (msg.equals(oldMsg)) {
                                        if (secondTime - firstTime > 0) {
                                            text.setText(msg);
                                            mToast.setDuration(Toast.LENGTH_SHORT);
                                            mToast.setView(view);
                                            mToast.show();
                                        }
                                    } else {
                                        // A different message is shown at once and becomes the new
                                        // oldMsg.
                                        text.setText(msg);
                                        mToast.setDuration(Toast.LENGTH_SHORT);
                                        mToast.setView(view);
                                        mToast.show();
                                        oldMsg = msg;
                                    }
                                }
                            }
                        }
                    },
                    200);

            // Runs right away, before the delayed task, so firstTime takes the secondTime of the
            // previous reuse. On a fresh start, the first call's task sets firstTime to now. A
            // second identical call first resets firstTime to 0, then its task sets secondTime to
            // now; now minus 0 is positive, so the toast shows again.
            firstTime = secondTime;
        }
    }

    /**
     * Same flow as the string version, but repeats are judged on the resolved text, so two ids
     * with equal text count as a repeat.
     */
    public static void showToast(final Context context, final int resId) {
        if (context != null) {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(R.layout.custom_toast,null);
            final TextView text = (TextView)layout.findViewById(R.id.toast_message);
            layout.addOnAttachStateChangeListener(releaseOnDetach);

            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {

                            if (mToast == null) {
                                mToast = new Toast(context);
                                mToast.setDuration(Toast.LENGTH_SHORT);
                                text.setText(resId);
                                mToast.setView(layout);
                                mToast.show();
                                oldMsg = context.getString(resId);
                                firstTime = System.currentTimeMillis();
                            } else {
                                secondTime = System.currentTimeMillis();
                                String msg = context.getString(resId);
                                if (msg != null) {
                                    if (msg.equals(oldMsg)) {
                                        if (secondTime - firstTime > 0) {
                                            text.setText(resId);
                                            mToast.setDuration(Toast.LENGTH_SHORT);
                                            mToast.setView(layout);
                                            mToast.show();
                                        }
                                    } else {
                                        text.setText(resId);
                                        mToast.setDuration(Toast.LENGTH_SHORT);
                                        mToast.setView(layout);
                                        mToast.show();
                                        oldMsg = msg;
                                    }
                                }
                            }
                        }
                    },
                    200);

            firstTime = secondTime;
        }
    }
}
