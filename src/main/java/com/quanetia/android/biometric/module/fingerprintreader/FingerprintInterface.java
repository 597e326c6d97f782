/*
 * Device operations selected by index, except destroy; open, close, startCapture and stopCapture
 * may throw FingerprintException.
 */
package com.quanetia.android.biometric.module.fingerprintreader;

import com.quanetia.android.biometric.module.fingerprintreader.exception.FingerprintException;

/**
 * 指纹设备操作接口
 */
public interface FingerprintInterface {
    void open(int index) throws FingerprintException;

    void close(int index) throws FingerprintException;

    void setFingerprintCaptureListener(int index, FingerprintCaptureListener listener);

    void startCapture(int index) throws FingerprintException;

    void stopCapture(int index) throws FingerprintException;

    void destroy();
}
