// Stand-in for the biometric core SDK's transport kinds.
package com.quanetia.android.biometric.core.device;

public enum TransportType {
    USB
}
