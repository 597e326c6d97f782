// Stand-in for the biometric core SDK's USB transport: no sensor answers here, and the licence request is refused.
package com.quanetia.android.biometric.core.device;

import com.quanetia.android.biometric.core.exception.BiometricTransportException;

public class TransportDevice {
    /** The sensor's licence request (CMD_CHECK_LIC). */
    static final int REQUEST_CHECK_LIC = 243;
    static final int ERROR_NO_DEVICE = -1;
    static final int ERROR_LICENCE_REFUSED = -2;

    public void init() throws BiometricTransportException {
        throw new BiometricTransportException("no sensor attached", ERROR_NO_DEVICE, ERROR_NO_DEVICE);
    }

    public void open(int index) throws BiometricTransportException {
        throw new BiometricTransportException("no sensor attached", ERROR_NO_DEVICE, ERROR_NO_DEVICE);
    }

    public void close(int index) throws BiometricTransportException {
    }

    public void free(int index) throws BiometricTransportException {
    }

    public void destroy() {
    }

    public int controlEx(int index, int requestType, int request, int value, int windex,
                         byte[] buffer, int length, int timeout) throws BiometricTransportException {
        if (request == REQUEST_CHECK_LIC) {
            throw new BiometricTransportException("licence check refused", ERROR_LICENCE_REFUSED, ERROR_LICENCE_REFUSED);
        }
        throw new BiometricTransportException("no sensor attached", ERROR_NO_DEVICE, ERROR_NO_DEVICE);
    }

    public int read(int index, byte[] buffer, int length, int timeout) throws BiometricTransportException {
        throw new BiometricTransportException("no sensor attached", ERROR_NO_DEVICE, ERROR_NO_DEVICE);
    }
}
