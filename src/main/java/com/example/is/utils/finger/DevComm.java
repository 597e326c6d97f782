/*
 * Finds a USB device, gets permission for it and opens a connection, reporting each outcome
 * through IUsbConnState. OpenComm either connects at once or registers a receiver and asks the
 * system; the system's broadcast later leads to connect or onUsbPermissionDenied. The Run_
 * commands only check whether a connection is open. CloseComm undoes both the receiver
 * registration and the connection, and is the only place either is released.
 */
package com.example.is.utils.finger;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;

/**
 * USB 指纹模块通讯：查找设备、申请权限、打开连接，各命令返回 0 表示成功。
 * 模块的命令协议不在此处，连接上的设备对每个命令都回 ERR_FAIL。
 */
public class DevComm {
    public static final int ERR_SUCCESS = 0;
    public static final int ERR_FAIL = 1;
    public static final int ERR_NOT_CONNECTED = -1;
    private static final String ACTION_USB_PERMISSION = "com.example.is.USB_PERMISSION";

    private final Context context;
    private final IUsbConnState connState;
    private final UsbManager usbManager;
    private UsbDeviceConnection connection;
    /**
     * Tracks whether permissionReceiver is registered, so CloseComm unregisters it only once;
     * unregistering a receiver that isn't registered throws.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // A refusal and a broadcast without a device both count as denied.
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) && device != null) {
                connect(device);
            } else {
                connState.onUsbPermissionDenied();
            }
        }
    };

    public DevComm(Context context, IUsbConnState connState) {
        this.context = context;
        this.connState = connState;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    public boolean IsInit() {
        return connection != null;
    }

    /**
     * 没有设备时回调 onDeviceNotFound 并返回 false；需要权限时先申请，结果经广播回调
     */
    public boolean OpenComm() {
        // 模块的 USB 编号不在此处，取第一个接上的设备
        UsbDevice device = null;
        // A null manager or an empty device list leaves device null, which ends in
        // onDeviceNotFound.
        if (usbManager != null && usbManager.getDeviceList() != null) {
            for (UsbDevice d : usbManager.getDeviceList().values()) {
                device = d;
                break;
            }
        }
        if (device == null) {
            connState.onDeviceNotFound();
            return false;
        }
        if (usbManager.hasPermission(device)) {
            // With permission already granted, no receiver is registered and the result is
            // whatever connect returns.
            return connect(device);
        }
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        // From API 33 the flag form is used, and RECEIVER_NOT_EXPORTED keeps broadcasts from other
        // apps away from this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(permissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(permissionReceiver, filter);
        }
        receiverRegistered = true;
        // 系统把授权结果填进这个意图，所以它须可变并指明本应用
        Intent result = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
        usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, result, PendingIntent.FLAG_MUTABLE));
        // True here only means a request is pending, not that the device is open; the outcome
        // arrives later through connState.
        return true;
    }

    private boolean connect(UsbDevice device) {
        connection = usbManager.openDevice(device);
        // openDevice returns null when the device can't be opened. No callback fires in that case,
        // so the caller only sees false.
        if (connection == null) {
            return false;
        }
        connState.onUsbConnected();
        return true;
    }

    public void CloseComm() {
        if (receiverRegistered) {
            context.unregisterReceiver(permissionReceiver);
            receiverRegistered = false;
        }
        if (connection != null) {
            // Closing and clearing the field makes IsInit false again, so later commands report
            // ERR_NOT_CONNECTED.
            connection.close();
            connection = null;
        }
    }

    private int command() {
        // Shared by every Run_ command except Run_GetImage. With no connection it gives
        // ERR_NOT_CONNECTED (-1).
        return IsInit() ? ERR_FAIL : ERR_NOT_CONNECTED;
    }

    public int Run_TestConnection() { return command(); }

    public int Run_GetDeviceInfo(String[] info) { return command(); }

    public int Run_SLEDControl(int on) { return command(); }

    /** 0 为取到图像，2 为取消 */
    public int Run_GetImage() { return IsInit() ? ERR_FAIL : 2; }

    public int Run_Generate(int buffer) { return command(); }

    public int Run_Merge(int buffer, int count) { return command(); }

    public int Run_StoreChar(int id, int buffer, int[] dupId) { return command(); }

    public int Run_LoadChar(int id, int buffer) { return command(); }

    public int Run_UpChar(int buffer, byte[] data) { return command(); }

    public int Run_DelChar(int from, int to) { return command(); }
}
