/*
 * Callbacks DevComm uses to report an opened connection, a refused permission or no device found.
 */
package com.example.is.utils.finger;

/**
 * USB 指纹机连接状态回调
 */
public interface IUsbConnState {
    void onUsbConnected();

    void onUsbPermissionDenied();

    void onDeviceNotFound();
}
