// Stand-in for the IM SDK: its network thread and its hand-over of results to the main looper.
package com.alibaba.mobileim.channel;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IMWorker {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    /** True while the main thread runs an answer of the SDK. */
    private static volatile boolean inMainCallback;

    /** Runs a call of the IM cloud off the caller's thread. */
    public static void work(Runnable r) {
        WORKER.execute(r);
    }

    public static void main(final Runnable r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                inMainCallback = true;
                try {
                    r.run();
                } finally {
                    inMainCallback = false;
                }
            }
        });
    }

    /**
     * Answers on the IM thread, after the main thread has finished its current work (a screen's
     * onCreate, say). A call made inside another answer on the main thread is answered at once,
     * since that caller may be waiting for it there.
     */
    public static void answerOnWorker(final Runnable r) {
        if (inMainCallback && Looper.myLooper() == Looper.getMainLooper()) {
            work(r);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    work(r);
                }
            });
        }
    }
}
