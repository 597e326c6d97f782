// Stand-in for the biometric core SDK's device factory: a device is made only when a USB device with its vid/pid is attached.
package com.quanetia.android.biometric.core.device;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.HashMap;
import java.util.Map;

public class BiometricFactory {
    private static final Map<String, BiometricDevice> devices = new HashMap<>();

    public static BiometricDevice createBiometricDevice(String deviceName, Context context,
                                                       TransportType transportType, Map<String, Object> parameters) {
        if (!attached(context, parameters)) {
            return null;
        }
        try {
            BiometricDevice device = (BiometricDevice) Class.forName(deviceName)
                    .getConstructor(Context.class, TransportType.class, Map.class)
                    .newInstance(context, transportType, parameters);
            devices.put(deviceName, device);
            return device;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static BiometricDevice getExistingBiometricDevice(String deviceTag) {
        return devices.get(deviceTag);
    }

    private static boolean attached(Context context, Map<String, Object> parameters) {
        UsbManager usb = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usb == null || usb.getDeviceList() == null) {
            return false;
        }
        for (UsbDevice d : usb.getDeviceList().values()) {
            if (Integer.valueOf(d.getVendorId()).equals(parameters.get("param.key.vid"))
                    && Integer.valueOf(d.getProductId()).equals(parameters.get("param.key.pid"))) {
                return true;
            }
        }
        return false;
    }
}
