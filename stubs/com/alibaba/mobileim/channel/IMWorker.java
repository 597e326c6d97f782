// Stand-in for the IM SDK: its network thread and its hand-over of results to the main looper.
package com.alibaba.mobileim.channel;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IMWorker {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    /** Runs a call of the IM cloud off the caller's thread. */
    public static void work(Runnable r) {
        WORKER.execute(r);
    }

    public static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
