/*
 * Reports a failed fingerprint step with two codes: a fixed negative step code from the constants
 * and the raw code returned by the lower layer. Each static factory pairs one fixed message with
 * one step code and fills internalErrorCode from its argument; the two capture-thread factories
 * take no argument and use 0.
 */
package com.quanetia.android.biometric.module.fingerprintreader.exception;

/**
 * 指纹设备异常：errorCode 说明哪一步失败，internalErrorCode 为底层返回的错误码
 */
public class FingerprintException extends Exception {
    /**
     * Step codes run from -1 to -11, one for each factory, so callers can switch on
     * getErrorCode().
     */
    public static final int OPEN_FAILED = -1;
    public static final int CLOSE_FAILED = -2;
    public static final int START_CAPTURE_FAILED = -3;
    public static final int STOP_CAPTURE_FAILED = -4;
    public static final int SET_CORRECT_PARAMS_FAILED = -5;
    public static final int INIT_FP_SERVICE_FAILED = -6;
    public static final int GET_GPIO_FAILED = -7;
    public static final int SET_GPIO_FAILED = -8;
    public static final int READ_EEPROM_FAILED = -9;
    public static final int DET_IMAGE_FAILED = -10;
    public static final int GET_IMAGE_FAILED = -11;

    private final int errorCode;
    private final int internalErrorCode;

    /**
     * Public, so any message and code pair can also be built outside the factories.
     */
    public FingerprintException(String message, int errorCode, int internalErrorCode) {
        super(message);
        this.errorCode = errorCode;
        this.internalErrorCode = internalErrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getInternalErrorCode() {
        return internalErrorCode;
    }

    public static FingerprintException openFingerprintSensorFailed(int internal) {
        // The message is fixed English text; the varying detail is carried by the internal code.
        return new FingerprintException("open fingerprint sensor failed", OPEN_FAILED, internal);
    }

    public static FingerprintException closeFingerprintSensorFailed(int internal) {
        return new FingerprintException("close fingerprint sensor failed", CLOSE_FAILED, internal);
    }

    public static FingerprintException startCaptureThreadFailed() {
        // The internal code is fixed at 0, so getInternalErrorCode alone cannot tell this apart
        // from a lower-layer result of 0.
        return new FingerprintException("start capture thread failed", START_CAPTURE_FAILED, 0);
    }

    public static FingerprintException stopCaptureThreadFailed() {
        return new FingerprintException("stop capture thread failed", STOP_CAPTURE_FAILED, 0);
    }

    public static FingerprintException SetCorrectParamsFail(int internal) {
        return new FingerprintException("set correct params failed", SET_CORRECT_PARAMS_FAILED, internal);
    }

    public static FingerprintException initFpServiceFailed(int internal) {
        return new FingerprintException("init fingerprint service failed", INIT_FP_SERVICE_FAILED, internal);
    }

    public static FingerprintException GetGPIOFail(int internal) {
        return new FingerprintException("get GPIO failed", GET_GPIO_FAILED, internal);
    }

    public static FingerprintException SetGPIOFail(int internal) {
        return new FingerprintException("set GPIO failed", SET_GPIO_FAILED, internal);
    }

    public static FingerprintException ReadEepromFail(int internal) {
        return new FingerprintException("read EEPROM failed", READ_EEPROM_FAILED, internal);
    }

    public static FingerprintException DetIMAGEFail(int internal) {
        return new FingerprintException("detect image failed", DET_IMAGE_FAILED, internal);
    }

    public static FingerprintException GetIMAGEFail(int internal) {
        return new FingerprintException("get image failed", GET_IMAGE_FAILED, internal);
    }
}
