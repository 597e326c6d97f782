// Plain stand-in for the Dahua NetSDK structure NET_DEVICEINFO.
package com.company.NetSDK;

public class NET_DEVICEINFO {
    public byte byChanNum;
    public byte byAlarmOutPortNum;
}
