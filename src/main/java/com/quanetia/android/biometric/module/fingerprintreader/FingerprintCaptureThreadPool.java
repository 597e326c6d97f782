/*
 * Runs one background loop per sensor and index that captures an image, reports it to that index's
 * listener, extracts a template and stores its length and Base64 text on the sensor. start, cancel
 * and destroy share one static map under the class lock, so a repeated start for the same pair
 * does nothing until cancel or destroy removes the entry; threads are stopped only by interrupt.
 */
package com.quanetia.android.biometric.module.fingerprintreader;

import android.util.Base64;

import com.quanetia.android.biometric.module.fingerprintreader.exception.FingerprintException;
import com.quanetia.zkfinger.FingerprintService;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个传感器的每个设备号一个采集线程：循环采图，交给监听器，再提取模板
 */
public class FingerprintCaptureThreadPool {
    /** 提取模板的缓冲区大小 */
    static final int TEMPLATE_SIZE = 2048;
    /**
     * Keyed by key(); read and written only inside the synchronized static methods.
     */
    private static final Map<String, CaptureThread> threads = new HashMap<>();

    private static String key(FingerprintSensor sensor, int index) {
        // Uses object identity rather than equals, so two equal sensor objects get separate
        // threads.
        return System.identityHashCode(sensor) + ":" + index;
    }

    public static synchronized void start(FingerprintSensor sensor, int index) {
        String key = key(sensor, index);
        if (threads.containsKey(key)) {
            return;
        }
        CaptureThread thread = new CaptureThread(sensor, index);
        threads.put(key, thread);
        thread.start();
    }

    public static synchronized void cancel(FingerprintSensor sensor, int index) {
        // Removes before interrupting, so the same pair can be started again at once while the old
        // thread winds down.
        CaptureThread thread = threads.remove(key(sensor, index));
        if (thread != null) {
            thread.interrupt();
        }
    }

    public static synchronized void destroy() {
        for (CaptureThread thread : threads.values()) {
            thread.interrupt();
        }
        threads.clear();
    }

    static class CaptureThread extends Thread {
        private final FingerprintSensor sensor;
        private final int index;

        CaptureThread(FingerprintSensor sensor, int index) {
            this.sensor = sensor;
            this.index = index;
        }

        @Override
        public void run() {
            while (!isInterrupted()) {
                // Looked up on every pass, so a listener set or replaced after start is used from
                // the next capture on.
                FingerprintCaptureListener listener = sensor.getFingerprintCaptureListenerList()
                        .get(FingerprintSensor.KEY_CAPTURE_LISTENER_PREFIX + index);
                int width = sensor.getImageWidth();
                int height = sensor.getImageHeight();
                // One byte per pixel, sized afresh each pass; e.g. 256 by 360 gives 92160 bytes.
                byte[] image = new byte[width * height];
                try {
                    sensor.capture(index, image);
                } catch (FingerprintException e) {
                    if (listener != null) listener.captureError(e);
                    // Waits 100 ms after a failed capture; an interrupt during the wait ends the
                    // thread.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ie) {
                        return;
                    }
                    continue;
                }
                // Without a listener the image is dropped and no template is extracted.
                if (listener == null) continue;
                listener.captureOK(image);
                byte[] template = new byte[TEMPLATE_SIZE];
                // Starts at the buffer size; after a positive result the loop reads len[0] back as
                // the template's byte count.
                int[] len = new int[]{TEMPLATE_SIZE};
                int ret = FingerprintService.extract(image, width, height, template, len);
                if (ret > 0) {
                    sensor.setLastTempLen(len[0]);
                    sensor.setLastTempBase64(Base64.encodeToString(template, 0, len[0], Base64.NO_WRAP));
                    // The listener gets the whole 2048-byte buffer, while the Base64 copy on the
                    // sensor covers only the first len[0] bytes.
                    listener.extractOK(template);
                } else {
                    listener.extractError(ret);
                }
            }
        }
    }
}
