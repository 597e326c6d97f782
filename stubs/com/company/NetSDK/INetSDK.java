// Plain stand-in for the Dahua NetSDK entry class INetSDK: a login opens a TCP connection to the device address, queries answer nothing.
package com.company.NetSDK;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;

public class INetSDK {
    private static int connectTimeout = 5000;
    private static long nextHandle = 1;
    private static final Set<Long> handles = new HashSet<>();

    public static void LoadLibrarys() {
    }

    public static boolean Init(CB_fDisConnect cbDisConnect) {
        return true;
    }

    /**
     * Only the wait time is kept and nTryTimes is ignored, while the Dahua SDK retries a
     * connection that many times.
     */
    public static void SetConnectTime(int nWaitTime, int nTryTimes) {
        connectTimeout = nWaitTime;
    }

    public static void SetNetworkParam(NET_PARAM param) {
    }

    public static void SetAutoReconnect(CB_fHaveReConnect cb) {
    }

    public static void SetSubconnCallBack(CB_fSubDisConnect cb) {
    }

    public static void SetDVRMessCallBack(CB_fMessageCallBack cb) {
    }

    /** 0 when nothing answers at ip:port; a new handle when the device accepts the connection. */
    public static synchronized long LoginEx(String ip, int port, String user, String pwd, int specCap,
                                            Object capParam, NET_DEVICEINFO deviceInfo, Integer error) {
        // User and password are never checked, and deviceInfo is left unfilled; the Dahua SDK
        // authenticates the login and fills in the device info.
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(ip, port), connectTimeout);
        } catch (Exception e) {
            return 0;
        }
        long h = nextHandle++;
        handles.add(h);
        return h;
    }

    public static synchronized boolean Logout(long loginHandle) {
        return handles.remove(loginHandle);
    }

    /**
     * Each query and config call here returns false and fills nothing, where the Dahua SDK asks
     * the logged-in device.
     */
    public static boolean QueryDevState(long loginHandle, int type, Object out, int waitTime) {
        return false;
    }

    public static boolean GetNewDevConfig(long loginHandle, String cmd, int channel, char[] buffer, int len,
                                          Integer error, int waitTime) {
        return false;
    }

    public static boolean ParseData(String cmd, char[] buffer, Object out, Object reserved) {
        return false;
    }

    public static boolean GetMemberNames(long loginHandle, NET_IN_MEMBERNAME in, NET_OUT_MEMBERNAME out, int waitTime) {
        return false;
    }

    public static boolean QuerySystemInfo(long loginHandle, int type, Object out, int waitTime) {
        return false;
    }

    public static boolean QueryNewSystemInfo(long loginHandle, String cmd, int channel, char[] buffer,
                                             Integer error, int waitTime) {
        return false;
    }

    public static boolean QueryProductionDefinition(long loginHandle, SDK_PRODUCTION_DEFNITION out, int waitTime) {
        return false;
    }
}
