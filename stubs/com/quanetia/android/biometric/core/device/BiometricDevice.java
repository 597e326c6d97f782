// Stand-in for the biometric core SDK's device base class.
package com.quanetia.android.biometric.core.device;

import android.content.Context;

import java.util.Map;

public class BiometricDevice {
    protected Context context;
    protected TransportType transportType;
    protected Map<String, Object> parameters;
    protected TransportDevice transportDevice = new TransportDevice();

    public BiometricDevice(Context context, TransportType transportType, Map<String, Object> parameters) {
        this.context = context;
        this.transportType = transportType;
        this.parameters = parameters;
    }
}
