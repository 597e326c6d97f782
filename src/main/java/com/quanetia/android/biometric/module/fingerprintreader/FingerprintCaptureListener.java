/*
 * Callbacks for one device index: captureOK or captureError for each capture, and after a good
 * image either extractOK or extractError.
 */
package com.quanetia.android.biometric.module.fingerprintreader;

import com.quanetia.android.biometric.module.fingerprintreader.exception.FingerprintException;

/**
 * 指纹采集回调，在采集线程中调用
 */
public interface FingerprintCaptureListener {
    void captureOK(byte[] fpImage);

    void captureError(FingerprintException e);

    void extractOK(byte[] fpTemplate);

    void extractError(int error);
}
