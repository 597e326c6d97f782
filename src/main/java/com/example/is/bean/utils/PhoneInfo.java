/*
 * Plain holder for the device id and the connected Wi-Fi network's MAC and SSID. The fields are
 * null until set, and nothing here reads them from the system.
 */
package com.example.is.bean.utils;

/**
 * 手机信息：设备序列号、所连 wifi 的 MAC 和名称
 */
public class PhoneInfo {
    private String phoneID;
    private String wifiMAC;
    private String wifiSSID;

    public String getPhoneID() {
        return phoneID;
    }

    public void setPhoneID(String phoneID) {
        this.phoneID = phoneID;
    }

    public String getWifiMAC() {
        return wifiMAC;
    }

    public void setWifiMAC(String wifiMAC) {
        this.wifiMAC = wifiMAC;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }
}
