/*
 * Reads device and network identifiers through Android system services, Build fields and the
 * kernel ARP table. Each method stands alone; most turn null results into empty strings or fixed
 * defaults and uppercase them. getPhoneInfo bundles the reflective serial, access-point BSSID and
 * quote-free SSID into a PhoneInfo, and getMacFromFile finds the gateway's hardware address by
 * matching the DHCP gateway IP against /proc/net/arp.
 */
package com.example.is.utils.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.example.is.bean.utils.PhoneInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class PhoneInfoUtil {

    // get MacAddress
    @SuppressLint("DefaultLocale")
    public static String getMacAddress(Context context) {
        // Returned unchanged when the Wi-Fi service or connection info is missing, the MAC is
        // empty, or anything throws.
        String macAddress = "000000000000";
        try {
            WifiManager wifiMgr = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = (null == wifiMgr ? null : wifiMgr
                    .getConnectionInfo());
            if (null != info) {
                if (!TextUtils.isEmpty(info.getMacAddress())) {
                    // Colons removed and letters uppercased, e.g. "aa:bb:cc:dd:ee:ff" becomes
                    // "AABBCCDDEEFF".
                    macAddress = info.getMacAddress().replace(":", "").toUpperCase();
                    Log.e("MAC", "mac地址:********" + macAddress);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return macAddress;
    }

    // get OS Version
    public static String getOSVersion(Context context) {
        Log.e("MODEL", "系统版本号为:*****" + android.os.Build.VERSION.RELEASE);
        return android.os.Build.VERSION.RELEASE;

    }

    //get imsi
    public static String getImsi(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String result = "";

        if (!TextUtils.isEmpty(tm.getSubscriberId())) {
            result = tm.getSubscriberId();
        }

        // Empty when no subscriber ID is available; otherwise the ID in uppercase.
        return ISStringUtil.getUnNullString(result).toUpperCase();
    }

    //get PhoneNumber
    public static String getPhoneNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String NativePhoneNumber = telephonyManager.getLine1Number();
        // Returned as given, without the null-to-empty step the other getters apply.
        return NativePhoneNumber;
    }


    // get PhoneSerialNo
    public static String getPhoneSerialNo() {
        String serial = "";

        try {

            // Reads Build.SERIAL by reflection; any failure, including a null value at toString,
            // leaves the empty string.
            serial = Build.class.getField("SERIAL").get(null).toString();

        } catch (Exception ex) {
        }

        return serial;
    }

    //get WIFIInfo
    public static String getWifiMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String wifiMac = ISStringUtil.getUnNullString(wifiInfo.getBSSID()).toUpperCase();
        return wifiMac;
    }

    // get all msg
    @SuppressLint("DefaultLocale")
    public static PhoneInfo getPhoneInfo(Context context) {
        PhoneInfo phoneInfo = new PhoneInfo();

        // Placeholder kept if the reflective read fails, so PhoneID then becomes "SERIAL" after
        // uppercasing.
        String serial = "serial";

        try {

            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception ex) {

        }

        //获取wifi信息
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        phoneInfo.setPhoneID(ISStringUtil.getUnNullString(serial).toUpperCase());
        phoneInfo.setWifiMAC(ISStringUtil.getUnNullString(wifiInfo.getBSSID()).toUpperCase());
        // Double quotes are stripped, so a quoted "Home" becomes Home.
        phoneInfo.setWifiSSID(ISStringUtil.getUnNullString(wifiInfo.getSSID()).replaceAll("\"", ""));

        return phoneInfo;
    }


    // Get gateway Mac Address
    public static String getMacFromFile(Context context) {
        String str = "";
        StringBuffer sb = new StringBuffer();
        FileReader fr = null;
        BufferedReader localBufferedReader = null;
        try {
            // Copies the whole ARP table into sb, one line plus a newline per entry; on a read
            // error sb keeps whatever was read so far.
            fr = new FileReader(new File("/proc/net/arp"));
            localBufferedReader = new BufferedReader(fr);

            while ((str = localBufferedReader.readLine()) != null) {
                sb.append(str);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (localBufferedReader != null) {
                    localBufferedReader.close();
                }
                if (fr != null) {
                    fr.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo mDhcpInfo = wifiManager.getDhcpInfo();

        // Dotted form of the DHCP gateway, compared with the first column of each ARP line.
        String gateway = intToIp(mDhcpInfo.gateway);

        // sb is never null here; a length of 0 or 1 means nothing useful was read, so the result
        // is null.
        if (sb == null || sb.length() <= 1) {
            return null;
        }

        String strBuffer = new String(sb);
        String[] strArray = strBuffer.split("\n");

        for (int k = 0; k < strArray.length; k++) {
            if (strArray[k] == null) {
                continue;
            }

            String[] subStrArray = strArray[k].split(" ");
            int roll = 1;
            boolean gatewayFlag = false;

            for (int i = 0; i < subStrArray.length; i++) {
                if (TextUtils.isEmpty(subStrArray[i])) {
                    continue;
                } else {
                    if (roll == 1 && subStrArray[i].equals(gateway)) {
                        gatewayFlag = true;
                    }

                    if (roll == 4 && gatewayFlag) {
                        return subStrArray[i];
                    }

                    roll += 1;
                }
            }
        }

        // No line began with the gateway address.
        return null;
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    public static boolean isSdcardExist() {
        // True only for the exact mounted state; a read-only mount reports a different state and
        // gives false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 判断是否是三星手机
     */
    public static boolean isSamsung() {
        String manufacturer = android.os.Build.BRAND;
        // Exact, case-sensitive match against the brand value.
        if ("samsung".equals(manufacturer)) {
            return true;
        }
        return false;
    }
}
